package com.tuya.smart.ipc.panelmore.func;

import android.os.Handler;

import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.mode.CameraWorkMode;
import com.tuya.smart.ipc.panelmore.R;

import unnamed.MessageFactory;

/** The work modes to choose from (low power, continuous), the camera's one checked; choosing posts 1000 with its dp value. */
public class FuncWorkModeChoose extends ChooseFunc {
    public FuncWorkModeChoose(ITuyaMqttCameraDeviceManager deviceManager) {
        super(deviceManager, 1000, R.string.ipc_settings_work_mode, "wireless_powermode",
                new String[]{CameraWorkMode.LOW_POWER.getDpValue(), CameraWorkMode.CONTINUOUS.getDpValue()},
                new int[]{R.string.ipc_settings_work_mode_low_power, R.string.ipc_settings_work_mode_continuous});
    }

    @Override
    protected void onChoose(int index, String value, Handler handler) {
        handler.sendMessage(MessageFactory.createMessage(messageId, value));
    }
}
