// Stand-in for the vendor's camera SDK: com.tuya.smart.camera.ipccamerasdk.msgvideo.TYCloudVideoPlayer, the player of a camera message's
// media. No sound flows: it plays an audio only when it is an attachment of one of the camera's messages in the in-memory
// cloud ("ipc.message": "attachAudios" [url@key], "audioDuration" ms) opened with that key, keeps the player's state, and
// reports the position it plays from and the audio's length as an audio buffer.
package com.tuya.smart.camera.ipccamerasdk.msgvideo;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.sdk.cloud.TuyaCloud;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OnP2PCameraListener;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationCallBack;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack;

public class TYCloudVideoPlayer implements ITYCloudVideo {
    public static final int ERR_STATE = -20, ERR_NOT_FOUND = -30;

    private String devId;
    private OnP2PCameraListener listener;
    private boolean playing, paused;

    private void ok(OperationCallBack cb, String data) {
        if (cb != null) TuyaCloud.get().post(() -> cb.onSuccess(1, 0, data, this));
    }

    private void fail(OperationCallBack cb, int code) {
        if (cb != null) TuyaCloud.get().post(() -> cb.onFailure(1, 0, code, this));
    }

    /** The message of this camera that holds the audio url with this key, or null. */
    private JSONObject message(String url, String key) {
        for (JSONObject m : TuyaCloud.get().getRecords("ipc.message")) {
            JSONArray audios = m.getJSONArray("attachAudios");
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
        JSONObject m = devId == null ? null : message(url, encryptKey);
        if (m == null) {
            fail(started, ERR_NOT_FOUND);
            return;
        }
        playing = true;
        paused = false;
        ok(started, url);
        long duration = m.getLongValue("audioDuration");
        TuyaCloud.get().post(() -> {
            if (listener != null) listener.onReceiveAudioBufferData(1, 0, 0, 0, startTime, duration);
        });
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
        playing = paused = false;
    }

    @Override
    public void deinitCloudVideo() {
        playing = paused = false;
        listener = null;
    }
}
