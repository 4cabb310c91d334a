package com.tuya.smart.ipc.panelmore.func;

import android.os.Handler;

import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.ipc.panelmore.R;

import unnamed.MessageFactory;

/** The picture flips to choose from (off, horizontal, vertical, rotate 180°); choosing posts the message id with the flip's dp value. */
public class FuncReversalMode extends ChooseFunc {
    public FuncReversalMode(ITuyaMqttCameraDeviceManager deviceManager, int messageId) {
        super(deviceManager, messageId, R.string.ipc_settings_flip, "basic_flip", new String[]{"0", "1", "2", "3"},
                new int[]{R.string.ipc_settings_status_off, R.string.ipc_settings_flip_horizontal, R.string.ipc_settings_flip_vertical, R.string.ipc_settings_flip_rotate});
    }

    @Override
    protected void onChoose(int index, String value, Handler handler) {
        handler.sendMessage(MessageFactory.createMessage(messageId, value));
    }
}
