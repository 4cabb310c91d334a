/*
 * A click row for the battery, listed when the device manager reports electric support, with the
 * charge level beside its name.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.ipc.panelmore.R;

/** The settings row "Battery" (shown when the camera has it). */
public class FuncDevElectric extends DevFunc {
    private final ITuyaMqttCameraDeviceManager deviceManager;

    public FuncDevElectric(ITuyaMqttCameraDeviceManager deviceManager, int messageId) {
        super(messageId);
        this.deviceManager = deviceManager;
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_settings_battery;
    }

    @Override
    public boolean isSupport() {
        return deviceManager.isSupportElectric();
    }

    @Override
    protected String getValue(Context context) {
        // Appends a percent sign to the raw level, so 80 shows as "80%"; the number is not
        // range-checked here.
        return deviceManager.getElectricValue() + "%";
    }
}
