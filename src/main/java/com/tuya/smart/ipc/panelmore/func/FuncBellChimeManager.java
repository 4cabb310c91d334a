/*
 * A click row for the chime settings, listed when the device manager reports chime support. It has
 * no value text, and tapping posts the given message id to the handler.
 */
package com.tuya.smart.ipc.panelmore.func;

import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.ipc.panelmore.R;

/** The settings row "Chime" (shown when the camera has it). */
public class FuncBellChimeManager extends DevFunc {
    private final ITuyaMqttCameraDeviceManager deviceManager;

    public FuncBellChimeManager(ITuyaMqttCameraDeviceManager deviceManager, int messageId) {
        super(messageId);
        this.deviceManager = deviceManager;
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_settings_chime;
    }

    @Override
    public boolean isSupport() {
        return deviceManager.isSupportChime();
    }
}
