/*
 * Drives the cloud video player returned by getCloudVideo for one message video and tracks a
 * CloudPlayState. Each operation wraps its result in a callback that posts a handler message and,
 * on success, moves the state: play and resume to PLAYING, pause to PAUSED, end of playback to
 * COMPLETED. stopVideo resets the state to IDLE at once. Progress comes in through the audio
 * buffer callback and is stored and posted as well. Whenever getCloudVideo returns null, the
 * player calls are skipped.
 */
package com.tuya.smart.ipc.messagecenter.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.camerasdk.typlayer.callback.IRegistorIOTCListener;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationCallBack;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import unnamed.MessageFactory;

/**
 * Plays a message's video ("url@key") through the cloud player. Results go to the handler as 10101 started, 10102 paused,
 * 10103 resumed, 10104 end of playback and 10100 progress, each with 0 for success or 1 for failure.
 */
public class CameraVideoPlayModel extends BaseMediaPlayerModel implements ICameraVideoPlayModel {
    public enum CloudPlayState {
        STATE_IDLE, STATE_PLAYING, STATE_PAUSED, STATE_COMPLETED
    }

    /**
     * Starts at IDLE; isPlaying is true only in PLAYING.
     */
    private CloudPlayState playState = CloudPlayState.STATE_IDLE;

    public CameraVideoPlayModel(Context context, String devId, SafeHandler handler) {
        super(context, devId, handler);
    }

    /** A callback that moves to the given state on success and posts what with 0, or 1 and the error code. */
    private OperationCallBack result(int what, CloudPlayState state) {
        return new OperationCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data, Object camera) {
                // A failure leaves playState unchanged.
                if (state != null) playState = state;
                mHandler.sendMessage(MessageFactory.create(what, 0, data));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode, Object camera) {
                mHandler.sendMessage(MessageFactory.create(what, 1, errCode));
            }
        };
    }

    @Override
    public void generateMonitor(IRegistorIOTCListener monitorListener) {
        if (getCloudVideo() != null) getCloudVideo().generateCloudCameraView(monitorListener);
    }

    @Override
    public boolean isPlaying() {
        return playState == CloudPlayState.STATE_PLAYING;
    }

    @Override
    public CloudPlayState getPlayState() {
        return playState;
    }

    /** Plays from the start; the path is the video's url and the key it is encrypted with, "url@key". */
    @Override
    public void playVideo(String path, int width, String messageId) {
        // A null path or a missing player returns without posting any message.
        if (getCloudVideo() == null || path == null) return;
        int at = path.lastIndexOf('@');
        // With no '@' the whole path is the url and the key is empty; "u@k" gives url "u" and key
        // "k".
        String url = at < 0 ? path : path.substring(0, at);
        String key = at < 0 ? "" : path.substring(at + 1);
        // Playback starts at offset 0; the first callback reports the start and the second reports
        // the end of playback.
        getCloudVideo().playVideo(url, 0, key, result(10101, CloudPlayState.STATE_PLAYING), result(10104, CloudPlayState.STATE_COMPLETED));
    }

    @Override
    public void playVideoVoice() {
        if (getCloudVideo() != null) getCloudVideo().audioOpen();
    }

    @Override
    public void stopVideo() {
        // The state is reset before the player call and no message is posted, so isPlaying is
        // false at once.
        playState = CloudPlayState.STATE_IDLE;
        if (getCloudVideo() != null) getCloudVideo().stopVideo(null);
    }

    @Override
    public void stopVideoVoice() {
        if (getCloudVideo() != null) getCloudVideo().audioClose();
    }

    @Override
    public void resumeVideo() {
        if (getCloudVideo() != null) getCloudVideo().resumeVideo(result(10103, CloudPlayState.STATE_PLAYING));
    }

    @Override
    public void pauseVideo() {
        if (getCloudVideo() != null) getCloudVideo().pauseVideo(result(10102, CloudPlayState.STATE_PAUSED));
    }

    @Override
    public void receiveFrameDataForMediaCodec(int sessionId, byte[] buffer, int length, int maxLength, byte[] avFrameInfo,
                                              boolean key, int type) {
    }

    @Override
    public void onReceiveFrameYUVData(int sessionId, ByteBuffer y, ByteBuffer u, ByteBuffer v, int width, int height,
                                      int sersorFrame, int frameTime, long frameFlag, long stamp, long displayBase, Object camera) {
    }

    @Override
    public void onSessionStatusChanged(Object camera, int sessionId, int resultId) {
    }

    /** The player's position (timestamp) and the video's length (last value), both in ms, as 10100. */
    @Override
    public void onReceiveAudioBufferData(int type, int clientStatus, int tzoo, long audioBuffer, long nUTCms, long samples) {
        // A callback with both values 0 carries no position and is ignored.
        if (nUTCms == 0L && samples == 0L) return;
        // Cast to int, so a value above Integer.MAX_VALUE ms (about 24.8 days) would wrap.
        setProgress((int) nUTCms);
        setDuration((int) samples);
        // Only the 10100 message carries the full long values.
        Map<String, Long> progress = new HashMap<>(2);
        progress.put("progress", nUTCms);
        progress.put("duration", samples);
        mHandler.sendMessage(MessageFactory.create(10100, 0, progress));
    }
}
