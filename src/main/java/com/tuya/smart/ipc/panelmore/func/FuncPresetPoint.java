/*
 * Settings row for preset points that appears only when the device manager reports support for
 * preset actions; its message id comes from the caller.
 */
package com.tuya.smart.ipc.panelmore.func;

import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.ipc.panelmore.R;

/** The settings row "Preset points" (shown when the camera has it). */
public class FuncPresetPoint extends DevFunc {
    private final ITuyaMqttCameraDeviceManager deviceManager;

    public FuncPresetPoint(ITuyaMqttCameraDeviceManager deviceManager, int messageId) {
        super(messageId);
        this.deviceManager = deviceManager;
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_settings_preset;
    }

    @Override
    public boolean isSupport() {
        // The manager is called without a null check, so the constructor must receive a non-null
        // one.
        return deviceManager.isSupportPresetAction();
    }
}
