/*
 * Settings row for Wi-Fi, carrying its label and the caller's message id.
 */
package com.tuya.smart.ipc.panelmore.func;

import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.ipc.panelmore.R;

/** The settings row "Wi-Fi". */
public class FuncWifi extends DevFunc {
    private final ITuyaMqttCameraDeviceManager deviceManager;

    public FuncWifi(ITuyaMqttCameraDeviceManager deviceManager, int messageId) {
        super(messageId);
        this.deviceManager = deviceManager;
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_settings_wifi;
    }
}
