/*
 * Adapts the doorbell camera panel model to the incoming-call interface. Monitor, connect, talk,
 * disconnect and stop play map straight onto the parent's methods. Live preview is the one new
 * step: it starts the preview and posts 3001 with 0 on success or 1 on failure, and it tracks the
 * playing state behind isPlaying.
 */
package com.tuya.smart.ipc.camera.doorbellpanel.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack;

import unnamed.MessageFactory;

/**
 * A doorbell's incoming call over the doorbell panel's model: the same camera info, P2P device and
 * connection, its live video reported as 3001, talk and the speaker.
 */
public class DoorBellDirectCameraPanelModel extends DoorBellCameraPanelModel implements IDoorBellDirectCameraPanelModel {
    /**
     * Set true by a successful preview and false by stopPlay; a failed preview leaves it
     * unchanged.
     */
    private boolean playing;

    public DoorBellDirectCameraPanelModel(Context context, String devId, SafeHandler handler) {
        // Reorders the arguments into the parent's context, handler, devId order.
        super(context, handler, devId);
    }

    @Override
    public void generateMonitor(Object monitor) {
        generateCameraView(monitor);
    }

    /** The camera info's reply already creates the P2P device (2099). */
    @Override
    public void createDevice() {
    }

    @Override
    public void connect() {
        connectIPC();
    }

    @Override
    public void startPlay() {
        cameraP2P.startPreview(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                playing = true;
                mHandler.sendMessage(MessageFactory.createMessage(3001, 0));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                mHandler.sendMessage(MessageFactory.createMessage(3001, 1));
            }
        });
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public void stopPlay() {
        playing = false;
        stopPlayMonitor();
    }

    @Override
    public void startTalk() {
        startTalkBack();
    }

    @Override
    public void stopTalk() {
        stopTalkBack();
    }

    @Override
    public boolean isTalking() {
        return isTalkBacking();
    }

    @Override
    public void startMute() {
        // startMute turns the sound on through setUnMuteValue.
        setUnMuteValue();
    }

    @Override
    public void stopMute() {
        // mute runs only while isMuting is false, so a call while already muted changes nothing.
        if (!isMuting()) mute();
    }

    @Override
    public void disconnect() {
        disconnectIPC();
    }
}
