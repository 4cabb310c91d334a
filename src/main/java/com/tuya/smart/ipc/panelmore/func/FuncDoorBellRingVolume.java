/*
 * A click row for the ring volume that shows the raw volume value and posts the fixed id 10006
 * when tapped.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;

import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.mode.ChimeMode;
import com.tuya.smart.ipc.panelmore.R;

/** The chime row "Ring volume" (a paired ring): a level set on it posts 10006. */
public class FuncDoorBellRingVolume extends DevFunc {
    private final ITuyaMqttCameraDeviceManager deviceManager;
    private final boolean ringEnabled;

    public FuncDoorBellRingVolume(ITuyaMqttCameraDeviceManager deviceManager, boolean ringEnabled) {
        super(10006);
        this.deviceManager = deviceManager;
        this.ringEnabled = ringEnabled;
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_chime_volume;
    }

    @Override
    public boolean isSupport() {
        // Listed only with a paired ring, per the constructor flag, and the "chime_ring_volume"
        // data point present.
        return ringEnabled && deviceManager.isSupport("chime_ring_volume");
    }

    @Override
    protected String getValue(Context context) {
        // String.valueOf turns a missing value into the text "null" instead of throwing.
        return String.valueOf(deviceManager.getValue("chime_ring_volume"));
    }
}
