/*
 * Settings row for the PIR sensor that appears only when the camera reports PIR support, and shows
 * the current level as a localized word.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.ipc.panelmore.R;

/** The settings row "PIR sensor" (shown when the camera has it). */
public class FuncPIRSetting extends DevFunc {
    private final ITuyaMqttCameraDeviceManager deviceManager;

    public FuncPIRSetting(ITuyaMqttCameraDeviceManager deviceManager, int messageId) {
        super(messageId);
        this.deviceManager = deviceManager;
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_settings_pir;
    }

    @Override
    public boolean isSupport() {
        return deviceManager.isSupportPIR();
    }

    @Override
    protected String getValue(Context context) {
        // Hands the raw reading to level, which turns it into text.
        return level(context, deviceManager.getPIR());
    }

    /** The PIR level (0 off, 1 low, 2 medium, 3 high) as text. */
    private static String level(Context context, Object value) {
        int[] names = {R.string.ipc_settings_status_off, R.string.ipc_settings_status_low, R.string.ipc_settings_status_mid, R.string.ipc_settings_status_high};
        // A null reading counts as level 0, so it shows as off; any other value's text is parsed
        // as an int.
        int level = value == null ? 0 : Integer.parseInt(String.valueOf(value));
        // Levels 0 to 3 map to names by index, so 2 gives the medium string; any other number is
        // shown as its raw text.
        return level >= 0 && level < names.length ? context.getString(names[level]) : String.valueOf(value);
    }
}
