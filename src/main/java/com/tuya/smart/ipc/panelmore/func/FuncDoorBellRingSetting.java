/*
 * A click row for pairing a ring. It appears only while no ring is paired and the chime is
 * digital, and tapping posts the given message id.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;

import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.mode.ChimeMode;
import com.tuya.smart.ipc.panelmore.R;

/** The chime row "Pair a ring" (a digital chime with no ring paired); it opens the pairing page. */
public class FuncDoorBellRingSetting extends DevFunc {
    private final ITuyaMqttCameraDeviceManager deviceManager;
    private final boolean ringEnabled;

    public FuncDoorBellRingSetting(ITuyaMqttCameraDeviceManager deviceManager, int messageId, boolean ringEnabled) {
        super(messageId);
        this.deviceManager = deviceManager;
        this.ringEnabled = ringEnabled;
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_chime_ring_pair;
    }

    @Override
    public boolean isSupport() {
        // Both must hold: the constructor flag says no ring is paired, and the chime value equals
        // the digital mode's data point value. A mechanical chime or no chime hides the row even
        // when no ring is paired.
        return !ringEnabled && ChimeMode.DIGITAL.getDpValue().equals(deviceManager.getChimeValue());
    }

    @Override
    protected String getValue(Context context) {
        // No value text beside the name.
        return null;
    }
}
