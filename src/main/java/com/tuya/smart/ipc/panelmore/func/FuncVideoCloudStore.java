/*
 * Settings row for cloud storage that carries its label and the caller's message id.
 */
package com.tuya.smart.ipc.panelmore.func;

import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.ipc.panelmore.R;

/** The settings row "Cloud storage". */
public class FuncVideoCloudStore extends DevFunc {
    private final ITuyaMqttCameraDeviceManager deviceManager;

    public FuncVideoCloudStore(int messageId, ITuyaMqttCameraDeviceManager deviceManager) {
        super(messageId);
        this.deviceManager = deviceManager;
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_settings_cloud;
    }
}
