package com.tuya.smart.ipc.panelmore.view;

import com.tuya.smart.camera.base.view.IBaseListView;

/** The chime page: its rows, and the ring duration dialog. */
public interface ICameraSettingBellChimeView extends IBaseListView {
    void showChimeRuntimDialog();

    void hideChimeRuntimeDialog();
}
