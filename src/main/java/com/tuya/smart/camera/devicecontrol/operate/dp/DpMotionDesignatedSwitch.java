/*
 * Describes one camera data point to BaseDpOperator. The overrides return the fixed code
 * "motion_area_switch" and id "168", and tag its notifications with the MOTION_MONITOR action and
 * the MOTION_SWITCH sub-action.
 */
package com.tuya.smart.camera.devicecontrol.operate.dp;

import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.sdk.bean.DeviceBean;

public class DpMotionDesignatedSwitch extends BaseDpOperator{
    public static final String CODE = "motion_area_switch";
    public static final String ID = "168";

    public DpMotionDesignatedSwitch(DeviceBean deviceBean) {
        super(deviceBean);
    }

    @Override
    protected CameraNotifyModel.ACTION getAction() {
        return CameraNotifyModel.ACTION.MOTION_MONITOR;
    }

    @Override
    protected CameraNotifyModel.SUB_ACTION getSubAction() {
        // The screen-setting operator also uses MOTION_MONITOR, so this sub-action is what tells
        // the two apart.
        return CameraNotifyModel.SUB_ACTION.MOTION_SWITCH;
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
