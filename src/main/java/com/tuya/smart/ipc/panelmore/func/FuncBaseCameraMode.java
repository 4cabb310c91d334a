/*
 * A click row for the work mode, listed only when the camera has the "wireless_powermode" data
 * point. It shows no current value, and tapping posts the constructor's message id to the handler.
 */
package com.tuya.smart.ipc.panelmore.func;

import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.ipc.panelmore.R;

/** The settings row "Work mode" (shown when the camera has it). */
public class FuncBaseCameraMode extends DevFunc {
    private final ITuyaMqttCameraDeviceManager deviceManager;

    public FuncBaseCameraMode(ITuyaMqttCameraDeviceManager deviceManager, int messageId) {
        super(messageId);
        this.deviceManager = deviceManager;
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_settings_work_mode;
    }

    @Override
    public boolean isSupport() {
        return deviceManager.isSupport("wireless_powermode");
    }
}
