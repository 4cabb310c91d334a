/*
 * A click row for the ring tone, listed when a ring is paired and the camera has the
 * "chime_ring_tune" data point. It shows the current tune, and a tap posts the given message id.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;

import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.mode.ChimeMode;
import com.tuya.smart.ipc.panelmore.R;

/** The chime row "Ring tone" (a paired ring); it opens the tones page. */
public class FuncDoorBellRingSounds extends DevFunc {
    private final ITuyaMqttCameraDeviceManager deviceManager;
    private final boolean ringEnabled;

    public FuncDoorBellRingSounds(ITuyaMqttCameraDeviceManager deviceManager, int messageId, boolean ringEnabled) {
        super(messageId);
        this.deviceManager = deviceManager;
        this.ringEnabled = ringEnabled;
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_chime_ring_tone;
    }

    @Override
    public boolean isSupport() {
        // The constructor flag and data point support must both be true; either one alone hides
        // the row.
        return ringEnabled && deviceManager.isSupport("chime_ring_tune");
    }

    @Override
    protected String getValue(Context context) {
        // The raw tune value is passed as the format argument of the tone string, so the number
        // reported by the camera appears inside that text.
        return context.getString(R.string.ipc_chime_tone, deviceManager.getValue("chime_ring_tune"));
    }
}
