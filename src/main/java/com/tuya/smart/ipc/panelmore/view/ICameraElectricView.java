package com.tuya.smart.ipc.panelmore.view;

import com.tuya.smart.camera.base.view.IBaseListView;

/** The battery page: its rows, and the low-battery alert dialog it closes once the camera took the level. */
public interface ICameraElectricView extends IBaseListView {
    void hideLowPowerDialog();
}
