package com.tuya.smart.ipc.panelmore.func;

import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.ipc.panelmore.R;

/** The least times between two motion alarms (1, 3 or 5 minutes), the camera's one checked; choosing one sets it. */
public class FuncChangeMotionAlarmInterval extends ChooseFunc {
    public FuncChangeMotionAlarmInterval(ITuyaMqttCameraDeviceManager deviceManager) {
        super(deviceManager, -1, R.string.ipc_settings_motion_interval, "motion_interval", new String[]{"1", "3", "5"},
                new int[]{R.string.ipc_settings_interval_1, R.string.ipc_settings_interval_3, R.string.ipc_settings_interval_5});
    }
}
