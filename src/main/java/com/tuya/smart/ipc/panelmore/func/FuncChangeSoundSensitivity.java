package com.tuya.smart.ipc.panelmore.func;

import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.ipc.panelmore.R;

/** The sound detection sensitivities (low, high), the camera's one checked; choosing one sets it. */
public class FuncChangeSoundSensitivity extends ChooseFunc {
    public FuncChangeSoundSensitivity(ITuyaMqttCameraDeviceManager deviceManager) {
        super(deviceManager, -1, R.string.ipc_settings_sound_sensitivity, "decibel_sensitivity", new String[]{"0", "1"},
                new int[]{R.string.ipc_settings_status_low, R.string.ipc_settings_status_high});
    }
}
