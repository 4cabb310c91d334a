/*
 * A click row for the ring duration that shows the chime time in seconds and posts the fixed id
 * 10007 when tapped.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;

import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.mode.ChimeMode;
import com.tuya.smart.ipc.panelmore.R;

/** The chime row "Ring duration" (a mechanical chime); it asks the duration (10007). */
public class FuncChimeTime extends DevFunc {
    private final ITuyaMqttCameraDeviceManager deviceManager;
    private final boolean ringEnabled;

    public FuncChimeTime(ITuyaMqttCameraDeviceManager deviceManager, boolean ringEnabled) {
        super(10007);
        this.deviceManager = deviceManager;
        this.ringEnabled = ringEnabled;
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_chime_time;
    }

    @Override
    public boolean isSupport() {
        // Both must hold: the camera reports chime time support, and the chime value equals the
        // mechanical mode's data point value; a digital chime or no chime hides the row.
        return deviceManager.isSupportChimeTime() && ChimeMode.MECHIANEL.getDpValue().equals(deviceManager.getChimeValue());
    }

    @Override
    protected String getValue(Context context) {
        // A chime time of 5 shows as "5 s"; the unit is appended as a literal and is not taken
        // from a string resource.
        return deviceManager.getChimeTimeValue() + " s";
    }
}
