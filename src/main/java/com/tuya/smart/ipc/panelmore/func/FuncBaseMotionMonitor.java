/*
 * A click row for motion detection, listed when the device manager reports motion support, with On
 * or Off beside its name taken from the switch state.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.ipc.panelmore.R;

/** The settings row "Motion detection" (shown when the camera has it). */
public class FuncBaseMotionMonitor extends DevFunc {
    private final ITuyaMqttCameraDeviceManager deviceManager;

    public FuncBaseMotionMonitor(int messageId, ITuyaMqttCameraDeviceManager deviceManager) {
        super(messageId);
        this.deviceManager = deviceManager;
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_settings_motion;
    }

    @Override
    public boolean isSupport() {
        return deviceManager.isSupportMotionMonitor();
    }

    @Override
    protected String getValue(Context context) {
        // Read on every draw, so the text follows the latest reported state without the row being
        // rebuilt.
        return onOff(context, deviceManager.isMotionMonitorOpen());
    }
}
