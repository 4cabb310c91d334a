package com.tuya.smart.ipc.panelmore.model;

import com.tuya.smart.camera.devicecontrol.mode.DoorBellRingMode;

/** The ring pairing page's model: whether a ring is paired (1) or not (0), pairing one. */
public interface ICameraDoorBellRingModel extends IPanelMoreModel {
    int getRingExistStatus();

    void addRing(DoorBellRingMode mode);

    void onOperateCheck(String id, boolean checked);
}
