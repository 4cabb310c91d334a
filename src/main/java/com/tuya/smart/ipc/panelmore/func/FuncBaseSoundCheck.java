/*
 * A click row for sound detection, listed when the camera has the "decibel_switch" data point,
 * showing On or Off from the sound check state on each draw.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.ipc.panelmore.R;

/** The settings row "Sound detection" (shown when the camera has it). */
public class FuncBaseSoundCheck extends DevFunc {
    private final ITuyaMqttCameraDeviceManager deviceManager;

    public FuncBaseSoundCheck(ITuyaMqttCameraDeviceManager deviceManager) {
        // The message id is fixed at 1218 and not passed in, so every tap posts 1218 to the
        // handler.
        super(1218);
        this.deviceManager = deviceManager;
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_settings_sound_check;
    }

    @Override
    public boolean isSupport() {
        return deviceManager.isSupport("decibel_switch");
    }

    @Override
    protected String getValue(Context context) {
        return onOff(context, deviceManager.isSoundCheckOpen());
    }
}
