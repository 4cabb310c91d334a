/*
 * A click row for removing the paired ring. Its visibility depends only on the ringEnabled flag
 * fixed at construction, and tapping posts the given message id.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;

import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.mode.ChimeMode;
import com.tuya.smart.ipc.panelmore.R;

/** The chime row "Remove the ring" (a paired ring). */
public class FuncDoorBellRingRemove extends DevFunc {
    private final ITuyaMqttCameraDeviceManager deviceManager;
    private final boolean ringEnabled;

    public FuncDoorBellRingRemove(ITuyaMqttCameraDeviceManager deviceManager, int messageId, boolean ringEnabled) {
        super(messageId);
        this.deviceManager = deviceManager;
        this.ringEnabled = ringEnabled;
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_chime_ring_remove;
    }

    @Override
    public boolean isSupport() {
        // The flag is final and set once by whoever builds the row, so the row has to be built
        // again for a pairing change to show or hide it.
        return ringEnabled;
    }

    @Override
    protected String getValue(Context context) {
        // Gives no value text, the same as the inherited default.
        return null;
    }
}
