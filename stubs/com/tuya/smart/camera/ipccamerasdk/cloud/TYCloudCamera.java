// Stand-in for the vendor's camera SDK: com.tuya.smart.camera.ipccamerasdk.cloud.TYCloudCamera, the cloud-recording player. No video
// flows: it checks each step against the camera's cloud storage in the in-memory cloud (its pieces "ipc.cloud.record"
// {devId, startTime, endTime, prefix} in seconds, its key in "ipc.cloud.storage"), keeps the player's state, reports the
// time it plays from as a frame, and writes small placeholder files for snapshots and recordings.
package com.tuya.smart.camera.ipccamerasdk.cloud;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.sdk.cloud.TuyaCloud;
import com.tuya.smart.camera.camerasdk.typlayer.callback.IRegistorIOTCListener;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OnP2PCameraListener;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationCallBack;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack;
import com.tuya.smart.camera.middleware.p2p.TuyaSmartCameraP2P;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class TYCloudCamera implements ITYCloudCamera {
    public static final int ERR_STATE = -20, ERR_AUTH = -23, ERR_NO_DATA = -30, ERR_IO = -10;

    private String devId;
    private String tags;
    private boolean playing, paused, recording;
    private int mute = 1;
    private String recordDir, recordName;
    private IRegistorIOTCListener view;
    private OnP2PCameraListener listener;

    private void ok(OperationDelegateCallBack cb, String data) {
        if (cb != null) TuyaCloud.get().post(() -> cb.onSuccess(1, 0, data));
    }

    private void fail(OperationDelegateCallBack cb, int code) {
        if (cb != null) TuyaCloud.get().post(() -> cb.onFailure(1, 0, code));
    }

    /** The camera's recorded piece that holds the second t, or null. */
    private JSONObject pieceAt(int t) {
        for (JSONObject r : TuyaCloud.get().getRecords("ipc.cloud.record")) {
            if (r.getString("devId").equals(devId) && r.getIntValue("startTime") <= t && t < r.getIntValue("endTime")) return r;
        }
        return null;
    }

    @Override
    public void createCloudDevice(String cacheDir, String devId) {
        this.devId = devId;
    }

    @Override
    public void generateCloudCameraView(IRegistorIOTCListener view) {
        this.view = view;
    }

    @Override
    public void registorOnP2PCameraListener(OnP2PCameraListener listener) {
        this.listener = listener;
    }

    @Override
    public void removeOnP2PCameraListener() {
        listener = null;
    }

    @Override
    public void configCloudDataTags(String tags, OperationDelegateCallBack cb) {
        if (devId == null || tags == null || !tags.contains(devId)) {
            fail(cb, ERR_STATE);
            return;
        }
        this.tags = tags;
        ok(cb, tags);
    }

    @Override
    public void playCloudDataWithStartTime(int startTime, int endTime, boolean mute, String authorityJson, String encryptKey,
                                           OperationCallBack started, OperationCallBack finished) {
        JSONObject auth = authorityJson == null ? null : JSON.parseObject(authorityJson);
        int code = tags == null ? ERR_STATE
                : auth == null || !devId.equals(auth.getString("devId")) || encryptKey == null || encryptKey.isEmpty() ? ERR_AUTH
                : pieceAt(startTime) == null ? ERR_NO_DATA : 0;
        TuyaCloud.get().post(() -> {
            if (code != 0) {
                started.onFailure(1, 0, code, this);
                return;
            }
            playing = true;
            paused = false;
            started.onSuccess(1, 0, String.valueOf(startTime), this);
            if (view != null) view.onSessionStatusChanged(this, 1, 0);
            // The frame callback fires once, with null buffers and zero sizes, carrying only the
            // start second and that time in milliseconds. The SDK's player instead calls it for
            // each decoded frame while it plays.
            if (listener != null) listener.onReceiveFrameYUVData(1, null, null, null, 0, 0, 0, 0, startTime, startTime * 1000L, 0, this);
        });
    }

    @Override
    public void pausePlayCloudVideo(OperationDelegateCallBack cb) {
        if (!playing) {
            fail(cb, ERR_STATE);
            return;
        }
        paused = true;
        ok(cb, "paused");
    }

    @Override
    public void resumePlayCloudVideo(OperationDelegateCallBack cb) {
        if (!playing) {
            fail(cb, ERR_STATE);
            return;
        }
        paused = false;
        ok(cb, "resumed");
    }

    @Override
    public void stopPlayCloudVideo(OperationDelegateCallBack cb) {
        if (!playing) {
            fail(cb, ERR_STATE);
            return;
        }
        playing = paused = false;
        ok(cb, "stopped");
    }

    @Override
    public int getCloudMute() {
        return mute;
    }

    @Override
    public void setCloudMute(int mute, OperationDelegateCallBack cb) {
        this.mute = mute;
        ok(cb, String.valueOf(mute));
    }

    @Override
    public void snapshot(String dir, OperationDelegateCallBack cb) {
        if (!playing) {
            fail(cb, ERR_STATE);
            return;
        }
        try {
            ok(cb, TuyaSmartCameraP2P.writePicture(new File(dir, System.currentTimeMillis() + ".png")));
        } catch (IOException | RuntimeException e) {
            fail(cb, ERR_IO);
        }
    }

    @Override
    public void startRecordLocalMp4(String dir, String name, OperationDelegateCallBack cb) {
        if (!playing || recording) {
            fail(cb, ERR_STATE);
            return;
        }
        recording = true;
        recordDir = dir;
        recordName = name;
        ok(cb, "recording");
    }

    @Override
    public void stopRecordLocalMp4(OperationDelegateCallBack cb) {
        if (!recording) {
            fail(cb, ERR_STATE);
            return;
        }
        recording = false;
        File file = new File(recordDir, recordName + ".mp4");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(("placeholder cloud recording of " + devId).getBytes());
            ok(cb, file.getAbsolutePath());
        } catch (IOException e) {
            fail(cb, ERR_IO);
        }
    }

    @Override
    public void deinitCloudCamera() {
        playing = paused = recording = false;
        tags = null;
        view = null;
        listener = null;
    }
}
