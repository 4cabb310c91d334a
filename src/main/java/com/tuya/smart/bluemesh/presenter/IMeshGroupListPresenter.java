package com.tuya.smart.bluemesh.presenter;

import com.tuya.smart.sdk.bean.DeviceBean;

/** The mesh group picker's presenter, as its screen calls it. */
public interface IMeshGroupListPresenter {
    /** Saves: a new group gets a name and its devices; an edited one only the changes. */
    void doConfirm();

    void doBack();

    /** action 1 takes the device out of the group; any other adds it. */
    void onClickSelect(int action, DeviceBean deviceBean);

    void onDestroy();
}
