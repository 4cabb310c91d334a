/*
 * Describes one camera data point to BaseDpOperator. The overrides return the fixed code
 * "motion_area" and id "169", and tag its notifications with the MOTION_MONITOR action and the
 * MOTION_SCREEN_SETTING sub-action.
 */
package com.tuya.smart.camera.devicecontrol.operate.dp;

import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.sdk.bean.DeviceBean;

public class DpMotionDesignatedScreenSetting extends BaseDpOperator{
    /**
     * These are public constants, so other code can read the code and id without building an
     * operator.
     */
    public static final String CODE = "motion_area";
    public static final String ID = "169";

    public DpMotionDesignatedScreenSetting(DeviceBean deviceBean) {
        super(deviceBean);
    }

    @Override
    protected CameraNotifyModel.ACTION getAction() {
        return CameraNotifyModel.ACTION.MOTION_MONITOR;
    }

    @Override
    protected CameraNotifyModel.SUB_ACTION getSubAction() {
        return CameraNotifyModel.SUB_ACTION.MOTION_SCREEN_SETTING;
    }

    @Override
    protected String getDpCode() {
        return CODE;
    }

    @Override
    public String getDpId() {
        return ID;
    }
}
