/*
 * Settings row for the siren, shown when the camera can adjust either the siren volume or the
 * siren duration.
 */
package com.tuya.smart.ipc.panelmore.func;

import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.ipc.panelmore.R;

/** The settings row "Siren" (shown when the camera has it). */
public class FuncSirenAdjust extends DevFunc {
    private final ITuyaMqttCameraDeviceManager deviceManager;

    public FuncSirenAdjust(ITuyaMqttCameraDeviceManager deviceManager, int messageId) {
        super(messageId);
        this.deviceManager = deviceManager;
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_settings_siren;
    }

    @Override
    public boolean isSupport() {
        // Either capability alone is enough to show the row; it hides only when both are
        // unsupported.
        return deviceManager.isSupportSirenVolumeProgress() || deviceManager.isSupportSirenDurationProgress();
    }
}
