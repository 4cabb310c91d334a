/*
 * A generic switch row bound to one data point code. The checked state is read from the device
 * manager on each draw, and a toggle publishes the new boolean to that code.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.os.Handler;

import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;

/** A switch row of one boolean data point, shown when the camera has it; switching sets the data point. */
public class FuncDpSwitch extends SwitchFunc {
    private final ITuyaMqttCameraDeviceManager deviceManager;
    private final int nameResId;
    private final String code;

    public FuncDpSwitch(ITuyaMqttCameraDeviceManager deviceManager, int nameResId, String code) {
        this.deviceManager = deviceManager;
        this.nameResId = nameResId;
        this.code = code;
    }

    @Override
    public int getNameResId() {
        return nameResId;
    }

    @Override
    public boolean isSupport() {
        // A null device manager hides the row instead of failing here.
        return deviceManager != null && deviceManager.isSupport(code);
    }

    @Override
    protected boolean isChecked() {
        // Only a Boolean true counts as on; a string "true", a number or null shows as off.
        return Boolean.TRUE.equals(deviceManager.getValue(code));
    }

    @Override
    protected void onSwitch(boolean checked, Handler handler) {
        // Publishes directly; the handler is not used.
        deviceManager.publish(code, checked);
    }
}
