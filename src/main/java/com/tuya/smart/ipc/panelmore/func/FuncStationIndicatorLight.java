/*
 * Switch row for the base station's indicator light. Its checked state is read from the
 * station_indicator data point, and toggling the switch publishes the new state to that same
 * point.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.os.Handler;

import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.ipc.panelmore.R;

/** The settings switch of the base station's indicator light. */
public class FuncStationIndicatorLight extends SwitchFunc {
    private final ITuyaMqttCameraDeviceManager deviceManager;

    public FuncStationIndicatorLight(ITuyaMqttCameraDeviceManager deviceManager) {
        this.deviceManager = deviceManager;
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_settings_indicator;
    }

    @Override
    public boolean isSupport() {
        return deviceManager.isSupportStationIndicatorLight();
    }

    @Override
    protected boolean isChecked() {
        // Only Boolean.TRUE counts as on, so null or any other value leaves the switch off.
        return Boolean.TRUE.equals(deviceManager.getValue("station_indicator"));
    }

    @Override
    protected void onSwitch(boolean checked, Handler handler) {
        // Publishes straight to the device; the handler is not used for this switch.
        deviceManager.publish("station_indicator", checked);
    }
}
