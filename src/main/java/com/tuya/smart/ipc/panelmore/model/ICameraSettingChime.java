package com.tuya.smart.ipc.panelmore.model;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.devicecontrol.mode.DoorBellRingMode;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;

import java.util.List;

/** The chime page's model as its presenter drives it. */
public interface ICameraSettingChime extends IPanelMoreModel {
    List<IDisplayableItem> getListShowData();

    void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean state);

    /** A level set on a row (the ring volume). */
    void onOpreateProgressChanged(String id, int progress);

    int getVolumeProgress();

    void controlRingVolume(int volume);

    int getRuntimeValue();

    void setRuntimeValue(int value);

    void removeRing(DoorBellRingMode ringMode);

    String getDevId();
}
