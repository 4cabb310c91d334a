package com.tuya.smart.ipc.panelmore.model;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;

import java.util.List;

/** The motion detection page's model as its presenter drives it. */
public interface IMotionMonitorModel extends IPanelMoreModel {
    List<IDisplayableItem> getListShowData();

    void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean state);

    String getDevId();

    boolean isSupportMotionMonitor();

    boolean isMotionMonitorOpen();

    boolean isSupportSoundCheck();

    boolean isSoundOpen();

    boolean isSupportMotionScreen();

    boolean isMotionScreenOpen();

    /** Whether the camera has a detection area set. */
    boolean getScreenNapShot();
}
