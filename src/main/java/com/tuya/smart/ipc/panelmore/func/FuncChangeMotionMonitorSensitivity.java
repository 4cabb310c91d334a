package com.tuya.smart.ipc.panelmore.func;

import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.ipc.panelmore.R;

/** The motion detection sensitivities (low, medium, high), the camera's one checked; choosing one sets it. */
public class FuncChangeMotionMonitorSensitivity extends ChooseFunc {
    public FuncChangeMotionMonitorSensitivity(ITuyaMqttCameraDeviceManager deviceManager) {
        super(deviceManager, -1, R.string.ipc_settings_motion_sensitivity, "motion_sensitivity", new String[]{"0", "1", "2"},
                new int[]{R.string.ipc_settings_status_low, R.string.ipc_settings_status_mid, R.string.ipc_settings_status_high});
    }
}
