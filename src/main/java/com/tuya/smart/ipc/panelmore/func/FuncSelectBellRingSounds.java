package com.tuya.smart.ipc.panelmore.func;

import android.os.Handler;

import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.ipc.panelmore.R;

import unnamed.MessageFactory;

/** The ring's tones to choose from, the camera's one checked; choosing posts 10005 with the tone's dp value. */
public class FuncSelectBellRingSounds extends ChooseFunc {
    public FuncSelectBellRingSounds(ITuyaMqttCameraDeviceManager deviceManager) {
        super(deviceManager, 10005, R.string.ipc_chime_ring_tone, "chime_ring_tune", new String[]{"1", "2", "3", "4"},
                new int[]{R.string.ipc_chime_tone_1, R.string.ipc_chime_tone_2, R.string.ipc_chime_tone_3, R.string.ipc_chime_tone_4});
    }

    @Override
    protected void onChoose(int index, String value, Handler handler) {
        handler.sendMessage(MessageFactory.createMessage(messageId, value));
    }
}
