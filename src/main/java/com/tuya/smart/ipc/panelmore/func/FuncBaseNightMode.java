/*
 * A click row for night vision, listed when the camera has the "basic_nightvision" data point. Its
 * value text maps the raw mode to Auto, Off or On, and a tap posts the given message id.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.ipc.panelmore.R;

/** The settings row "Night vision" (shown when the camera has it). */
public class FuncBaseNightMode extends DevFunc {
    private final ITuyaMqttCameraDeviceManager deviceManager;

    public FuncBaseNightMode(ITuyaMqttCameraDeviceManager deviceManager, int messageId) {
        super(messageId);
        this.deviceManager = deviceManager;
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_settings_night;
    }

    @Override
    public boolean isSupport() {
        return deviceManager.isSupport("basic_nightvision");
    }

    @Override
    protected String getValue(Context context) {
        return night(context, deviceManager.getValue("basic_nightvision"));
    }

    /** The night vision mode ("0" auto, "1" off, "2" on) as text. */
    private static String night(Context context, Object value) {
        // String.valueOf lets a string report and a numeric report match alike; a null value
        // becomes "null" and falls through to the next line.
        if ("0".equals(String.valueOf(value))) return context.getString(R.string.ipc_settings_status_auto);
        // Any value other than "0" or "2" reads as Off, for example "1", "null" or an unknown
        // mode.
        return onOff(context, "2".equals(String.valueOf(value)));
    }
}
