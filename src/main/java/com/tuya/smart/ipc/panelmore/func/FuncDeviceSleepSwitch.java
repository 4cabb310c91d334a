/*
 * A switch row whose checked state is read from the device manager's sleep state on each draw, and
 * whose toggle is sent straight to the camera.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.os.Handler;

import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.ipc.panelmore.R;

/** The settings switch "Sleep" (privacy mode): the camera stops its video while on. */
public class FuncDeviceSleepSwitch extends SwitchFunc {
    private final ITuyaMqttCameraDeviceManager deviceManager;

    public FuncDeviceSleepSwitch(ITuyaMqttCameraDeviceManager deviceManager, int messageId) {
        this.deviceManager = deviceManager;
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_settings_sleep;
    }

    @Override
    public boolean isSupport() {
        return deviceManager.isSupportSleep();
    }

    @Override
    protected boolean isChecked() {
        return deviceManager.isSleepOpen();
    }

    @Override
    protected void onSwitch(boolean checked, Handler handler) {
        // Sends the new state to the camera directly instead of posting to the handler, so no
        // presenter step runs; isChecked reads the state back from the device manager.
        deviceManager.enableSleep(checked);
    }
}
