/*
 * Settings row for the memory card, shown only when the camera reports support for SD card status.
 */
package com.tuya.smart.ipc.panelmore.func;

import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.ipc.panelmore.R;

/** The settings row "Memory card" (shown when the camera has it). */
public class FuncSDSetting extends DevFunc {
    private final ITuyaMqttCameraDeviceManager deviceManager;

    public FuncSDSetting(int messageId, ITuyaMqttCameraDeviceManager deviceManager) {
        super(messageId);
        this.deviceManager = deviceManager;
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_settings_sd;
    }

    @Override
    public boolean isSupport() {
        // Needs a non-null manager, because the support check calls it directly; the caller's
        // message id decides which page the row opens.
        return deviceManager.isSupportSDcardStatus();
    }
}
