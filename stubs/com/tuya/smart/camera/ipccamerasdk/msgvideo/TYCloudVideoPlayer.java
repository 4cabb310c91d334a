// Stand-in for the vendor's camera SDK: com.tuya.smart.camera.ipccamerasdk.msgvideo.TYCloudVideoPlayer, the player of a camera message's
// media. No sound or picture flows: it plays an audio (a video) only when it is an attachment of one of the camera's messages
// in the in-memory cloud ("ipc.message": "attachAudios"/"attachVideos" [url@key], "audioDuration"/"videoDuration" ms) opened
// with that key, keeps the player's state, and reports the position it plays from and the media's length as an audio buffer.
package com.tuya.smart.camera.ipccamerasdk.msgvideo;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.sdk.cloud.TuyaCloud;
import com.tuya.smart.camera.camerasdk.typlayer.callback.IRegistorIOTCListener;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OnP2PCameraListener;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationCallBack;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack;

public class TYCloudVideoPlayer implements ITYCloudVideo {
    public static final int ERR_STATE = -20, ERR_NOT_FOUND = -30;

    private String devId;
    private OnP2PCameraListener listener;
    private IRegistorIOTCListener view;
    private boolean playing, paused;

    private void ok(OperationCallBack cb, String data) {
        if (cb != null) TuyaCloud.get().post(() -> cb.onSuccess(1, 0, data, this));
    }

    private void fail(OperationCallBack cb, int code) {
        if (cb != null) TuyaCloud.get().post(() -> cb.onFailure(1, 0, code, this));
    }

    /** The message of this camera whose attachments ("attachAudios"/"attachVideos") hold the url with this key, or null. */
    private JSONObject message(String attachments, String url, String key) {
        for (JSONObject m : TuyaCloud.get().getRecords("ipc.message")) {
            JSONArray audios = m.getJSONArray(attachments);
            if (!String.valueOf(devId).equals(m.getString("devId")) || audios == null) continue;
            for (Object a : audios) if (String.valueOf(a).equals(url + "@" + key)) return m;
        }
        return null;
    }

    @Override
    public void createCloudDevice(String cacheDir, String devId, OperationDelegateCallBack cb) {
        this.devId = devId;
        if (cb != null) TuyaCloud.get().post(() -> cb.onSuccess(1, 0, devId));
    }

    @Override
    public void registorOnP2PCameraListener(OnP2PCameraListener listener) {
        this.listener = listener;
    }

    @Override
    public void removeOnDelegateP2PCameraListener() {
        listener = null;
    }

    @Override
    public void playAudio(String url, int startTime, String encryptKey, OperationCallBack started, OperationCallBack finished) {
        play("Audio", url, startTime, encryptKey, started);
    }

    @Override
    public void playVideo(String url, int startTime, String encryptKey, OperationCallBack started, OperationCallBack finished) {
        if (play("Video", url, startTime, encryptKey, started) && view != null) {
            TuyaCloud.get().post(() -> view.onSessionStatusChanged(this, 1, 0));
        }
    }

    private boolean play(String kind, String url, int startTime, String encryptKey, OperationCallBack started) {
        JSONObject m = devId == null ? null : message("attach" + kind + "s", url, encryptKey);
        if (m == null) {
            fail(started, ERR_NOT_FOUND);
            return false;
        }
        playing = true;
        paused = false;
        ok(started, url);
        long duration = m.getLongValue(kind.toLowerCase() + "Duration");
        TuyaCloud.get().post(() -> {
            if (listener != null) listener.onReceiveAudioBufferData(1, 0, 0, 0, startTime, duration);
        });
        return true;
    }

    @Override
    public void generateCloudCameraView(IRegistorIOTCListener view) {
        this.view = view;
    }

    @Override
    public void pauseVideo(OperationCallBack cb) {
        pauseAudio(cb);
    }

    @Override
    public void resumeVideo(OperationCallBack cb) {
        resumeAudio(cb);
    }

    @Override
    public void stopVideo(OperationCallBack cb) {
        stopAudio(cb);
    }

    /** Sound on (audioClose: off); no sound flows here, the player plays on either way. */
    @Override
    public void audioOpen() {
    }

    @Override
    public void pauseAudio(OperationCallBack cb) {
        if (!playing || paused) fail(cb, ERR_STATE);
        else {
            paused = true;
            ok(cb, "paused");
        }
    }

    @Override
    public void resumeAudio(OperationCallBack cb) {
        if (!playing || !paused) fail(cb, ERR_STATE);
        else {
            paused = false;
            ok(cb, "resumed");
        }
    }

    @Override
    public void stopAudio(OperationCallBack cb) {
        if (!playing) fail(cb, ERR_STATE);
        else {
            playing = paused = false;
            ok(cb, "stopped");
        }
    }

    @Override
    public void audioClose() {
    }

    @Override
    public void deinitCloudVideo() {
        playing = paused = false;
        listener = null;
    }
}
