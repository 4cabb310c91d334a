/*
 * A click row for the chime type that shows the camera's current chime by name, listed when the
 * device manager reports chime support; a tap posts the given message id.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;

import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.mode.ChimeMode;
import com.tuya.smart.ipc.panelmore.R;

/** The chime row "Chime type" with the camera's chime; it opens the chime types page. */
public class FuncBellChime extends DevFunc {
    private final ITuyaMqttCameraDeviceManager deviceManager;
    /**
     * Package-private and indexed by chime value: "0" mechanical, "1" digital, "2" none. The order
     * must match the list in getValue.
     */
    static final int[] CHIME_NAMES = {R.string.ipc_chime_mechanical, R.string.ipc_chime_digital, R.string.ipc_chime_none};

    public FuncBellChime(ITuyaMqttCameraDeviceManager deviceManager, int messageId) {
        super(messageId);
        this.deviceManager = deviceManager;
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_chime_type;
    }

    @Override
    public boolean isSupport() {
        return deviceManager.isSupportChime();
    }

    @Override
    protected String getValue(Context context) {
        // A value outside "0" to "2" gives indexOf -1, which Math.max clamps to 0, so an unknown
        // chime shows as mechanical; a value of "1" shows digital.
        return context.getString(CHIME_NAMES[Math.max(0, java.util.Arrays.asList("0", "1", "2").indexOf(String.valueOf(deviceManager.getChimeValue())))]);
    }
}
