/*
 * Settings row for restarting the base station; whether it shows depends on the same
 * device_restart data point as the device restart row.
 */
package com.tuya.smart.ipc.panelmore.func;

import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.ipc.panelmore.R;

/** The settings row "Restart base station" (shown when the camera has it). */
public class FuncRestartStationDev extends DevFunc {
    private final ITuyaMqttCameraDeviceManager deviceManager;

    public FuncRestartStationDev(int messageId, ITuyaMqttCameraDeviceManager deviceManager) {
        super(messageId);
        this.deviceManager = deviceManager;
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_settings_restart_station;
    }

    @Override
    public boolean isSupport() {
        // Shares the device_restart check with FuncRestartDev, so both rows appear or hide
        // together for a given camera.
        return deviceManager.isSupport("device_restart");
    }
}
