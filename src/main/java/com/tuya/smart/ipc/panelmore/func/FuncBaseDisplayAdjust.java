/*
 * A click row for picture adjustment whose visibility depends on the "basic_brightness" data point
 * alone. It shows no value beside its name, and a tap posts the given message id.
 */
package com.tuya.smart.ipc.panelmore.func;

import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.ipc.panelmore.R;

/** The settings row "Picture adjustment" (shown when the camera has it). */
public class FuncBaseDisplayAdjust extends DevFunc {
    private final ITuyaMqttCameraDeviceManager deviceManager;

    public FuncBaseDisplayAdjust(ITuyaMqttCameraDeviceManager deviceManager, int messageId) {
        super(messageId);
        this.deviceManager = deviceManager;
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_settings_display;
    }

    @Override
    public boolean isSupport() {
        return deviceManager.isSupport("basic_brightness");
    }
}
