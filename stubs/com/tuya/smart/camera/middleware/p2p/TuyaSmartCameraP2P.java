// Stand-in for the vendor's camera SDK: the P2P camera session behind ICameraP2P. No video flows: it checks each step against the
// camera's config and state in the in-memory cloud (device online, sleep dp, SD records), keeps the session's state,
// and writes small placeholder files for snapshots and recordings.
package com.tuya.smart.camera.middleware.p2p;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.sdk.cloud.TuyaCloud;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack;
import com.tuya.smart.camera.ipccamerasdk.bean.ConfigCameraBean;
import com.tuya.smart.camera.ipccamerasdk.p2p.ICameraP2P;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.TreeSet;

public class TuyaSmartCameraP2P implements ICameraP2P {
    /** Error codes given to onFailure. */
    public static final int ERR_NOT_CREATED = -3, ERR_NOT_CONNECTED = -1, ERR_OFFLINE = -105, ERR_AUTH = -23, ERR_STATE = -20, ERR_PARAM = -2, ERR_IO = -10;
    /** The sleep ("privacy") dp of a camera: while true the camera refuses sessions. */
    public static final String DP_SLEEP = "105";

    private final int p2pType;
    private String devId;
    private boolean created, connected, previewing, talking, recording, playingBack, pausedBack;
    private int clarity = 4;
    private final int[] mute = {1, 1};
    private String recordDir, recordName;
    private Object view;

    TuyaSmartCameraP2P(int p2pType) {
        this.p2pType = p2pType;
    }

    void close() {
        created = connected = previewing = talking = recording = playingBack = false;
    }

    private static JSONObject config(String devId) {
        for (JSONObject r : TuyaCloud.get().getRecords("tuya.m.ipc.config")) if (devId != null && devId.equals(r.getString("devId"))) return r;
        return null;
    }

    private static void ok(OperationDelegateCallBack cb, String data) {
        if (cb != null) TuyaCloud.get().post(() -> cb.onSuccess(1, 0, data));
    }

    private static void fail(OperationDelegateCallBack cb, int code) {
        if (cb != null) TuyaCloud.get().post(() -> cb.onFailure(code == ERR_NOT_CONNECTED ? -1 : 1, 0, code));
    }

    /** 0 when the camera can take the session's next step, else the error code. */
    private int reachable() {
        if (!created) return ERR_NOT_CREATED;
        JSONObject d = TuyaCloud.get().findDevice(devId);
        if (d == null || !d.getBooleanValue("isOnline")) return ERR_OFFLINE;
        if (d.getJSONObject("dps").getBooleanValue(DP_SLEEP)) return ERR_STATE;
        return 0;
    }

    private int live() {
        int r = reachable();
        return r != 0 ? r : connected ? 0 : ERR_NOT_CONNECTED;
    }

    @Override
    public void createDevice(OperationDelegateCallBack cb, int type, String devId, String p2pId, String initStr, String uid, String traceId) {
        JSONObject c = config(devId);
        if (c == null || (type != 2 && type != 4)) {
            fail(cb, ERR_PARAM);
            return;
        }
        this.devId = devId;
        created = true;
        ok(cb, devId);
    }

    @Override
    public void createDevice(OperationDelegateCallBack cb, ConfigCameraBean bean) {
        createDevice(cb, bean.getP2pType(), bean.getDevId(), bean.getP2pId(), bean.getInitString(), bean.getLocalId(), bean.getClientTraceId());
    }

    @Override
    public void connect(OperationDelegateCallBack cb, String p2pId, String password, String localKey, String ices, String pv, String traceId) {
        int r = reachable();
        JSONObject c = config(devId);
        // the camera answers its own P2P id (the first of its list) and, when one is given, its password
        boolean idOk = c != null && first(c.getString("p2pId")).equals(first(p2pId));
        if (r == 0 && (!idOk || password != null && !password.equals(c.getString("password")))) r = ERR_AUTH;
        if (r != 0) {
            fail(cb, r);
            return;
        }
        // Only a flag is set here and no P2P tunnel is opened, whereas the SDK's connect links the
        // phone to the camera over the network.
        connected = true;
        ok(cb, "connected");
    }

    private static String first(String ids) {
        return String.valueOf(ids).split(",")[0];
    }

    @Override
    public void connect(OperationDelegateCallBack cb) {
        JSONObject c = config(devId);
        connect(cb, c == null ? null : c.getString("p2pId"), null, null, null, null, null);
    }

    @Override
    public void connectPlayback() {
        // No playback channel is opened: this only clears playingBack while the session is live,
        // unlike the SDK, which sets up the link for SD-card playback.
        if (live() == 0) playingBack = false;
    }

    @Override
    public void disconnect(OperationDelegateCallBack cb) {
        connected = previewing = talking = recording = playingBack = false;
        ok(cb, "disconnected");
    }

    @Override
    public boolean isConnecting() {
        return connected && reachable() == 0;
    }

    @Override
    public void generateCameraView(Object view) {
        // The view is only kept and never drawn on, while the SDK renders the live or playback
        // video into the view it is given.
        this.view = view;
    }

    @Override
    public void startPreview(int clarity, OperationDelegateCallBack cb) {
        int r = live();
        if (r != 0) {
            fail(cb, r);
            return;
        }
        this.clarity = clarity;
        // Previewing is only a flag: no video reaches the view, unlike the SDK, which starts
        // streaming the camera's picture at the given clarity.
        previewing = true;
        playingBack = false;
        ok(cb, String.valueOf(clarity));
    }

    @Override
    public void startPreview(OperationDelegateCallBack cb) {
        startPreview(clarity, cb);
    }

    @Override
    public void stopPreview(OperationDelegateCallBack cb) {
        if (!previewing) {
            fail(cb, ERR_STATE);
            return;
        }
        previewing = false;
        ok(cb, "stopped");
    }

    @Override
    public int getMute(PLAYMODE mode) {
        return mute[mode.ordinal()];
    }

    @Override
    public void setMute(PLAYMODE mode, int value, OperationDelegateCallBack cb) {
        if (value != 0 && value != 1) {
            fail(cb, ERR_PARAM);
            return;
        }
        // The value is only stored and no sound is played or silenced, unlike the SDK, where mute
        // turns the stream's audio off or on.
        mute[mode.ordinal()] = value;
        ok(cb, String.valueOf(value));
    }

    @Override
    public void getVideoClarity(OperationDelegateCallBack cb) {
        int r = live();
        if (r != 0) fail(cb, r); else ok(cb, String.valueOf(clarity));
    }

    @Override
    public void setVideoClarity(int value, OperationDelegateCallBack cb) {
        int r = live();
        if (r == 0 && value != 2 && value != 4) r = ERR_PARAM;
        if (r != 0) {
            fail(cb, r);
            return;
        }
        clarity = value;
        ok(cb, String.valueOf(value));
    }

    @Override
    public void startAudioTalk(OperationDelegateCallBack cb) {
        int r = live();
        if (r != 0) {
            fail(cb, r);
            return;
        }
        // Talking is only a flag: no microphone audio goes to the camera, as it does in the SDK
        // while a talk is open.
        talking = true;
        ok(cb, "talking");
    }

    @Override
    public void stopAudioTalk(OperationDelegateCallBack cb) {
        boolean was = talking;
        talking = false;
        if (was) ok(cb, "stopped"); else fail(cb, ERR_STATE);
    }

    @Override
    public boolean isTalking() {
        return talking;
    }

    /** A small placeholder picture: one solid 4x4 image. */
    public static String writePicture(File file) throws IOException {
        file.getParentFile().mkdirs();
        Bitmap bmp = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.DKGRAY);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    @Override
    public void snapshot(String dir, Context context, PLAYMODE mode, OperationDelegateCallBack cb) {
        if (!previewing && !playingBack) {
            fail(cb, ERR_STATE);
            return;
        }
        try {
            // The saved picture is the 4x4 placeholder named from the current milliseconds, not
            // the frame on screen, which is what the SDK saves.
            ok(cb, writePicture(new File(dir, System.currentTimeMillis() + ".png")));
        } catch (IOException | RuntimeException e) {
            fail(cb, ERR_IO);
        }
    }

    @Override
    public void snapshotSilence(String dir, String name) {
        if (!previewing && !playingBack) return;
        try {
            writePicture(new File(dir, name + ".png"));
        } catch (IOException | RuntimeException ignored) {
        }
    }

    @Override
    public void startRecordLocalMp4(String dir, String name, Context context, OperationDelegateCallBack cb) {
        if ((!previewing && !playingBack) || recording) {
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
            // The file gets this text, not video, though it bears the .mp4 name, while the SDK
            // writes the recorded stream there as an MP4.
            out.write(("placeholder recording of " + devId).getBytes());
            ok(cb, file.getAbsolutePath());
        } catch (IOException e) {
            fail(cb, ERR_IO);
        }
    }

    @Override
    public boolean isRecording() {
        return recording;
    }

    /** The camera's SD-card recordings: "ipc.sd.record" records {devId, startTime, endTime} in seconds. */
    private JSONArray pieces(long from, long to) {
        JSONArray out = new JSONArray();
        for (JSONObject r : TuyaCloud.get().getRecords("ipc.sd.record")) {
            if (!String.valueOf(devId).equals(r.getString("devId"))) continue;
            if (r.getLongValue("endTime") > from && r.getLongValue("startTime") < to) out.add(r);
        }
        return out;
    }

    private static Calendar day(int year, int month, int day) {
        Calendar c = Calendar.getInstance(TimeZone.getDefault());
        c.clear();
        c.set(year, month - 1, day);
        return c;
    }

    /** data: {"DataDays":["05","12"]}, the days of the month that hold recordings. */
    @Override
    public void queryRecordDaysByMonth(int year, int month, OperationDelegateCallBack cb) {
        int r = live();
        if (r != 0) {
            fail(cb, r);
            return;
        }
        Calendar start = day(year, month, 1), end = (Calendar) start.clone();
        end.add(Calendar.MONTH, 1);
        TreeSet<String> days = new TreeSet<>();
        for (Object o : pieces(start.getTimeInMillis() / 1000, end.getTimeInMillis() / 1000)) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(Math.max(((JSONObject) o).getLongValue("startTime"), start.getTimeInMillis() / 1000) * 1000);
            days.add(String.format("%02d", c.get(Calendar.DAY_OF_MONTH)));
        }
        JSONObject data = new JSONObject();
        data.put("DataDays", new JSONArray(new java.util.ArrayList<>(days)));
        ok(cb, data.toJSONString());
    }

    /** data: {"count":n,"items":[{"startTime":s,"endTime":e,"type":t}]}, the day's recordings. */
    @Override
    public void queryRecordTimeSliceByDay(int year, int month, int dayOfMonth, OperationDelegateCallBack cb) {
        int r = live();
        if (r != 0) {
            fail(cb, r);
            return;
        }
        long from = day(year, month, dayOfMonth).getTimeInMillis() / 1000;
        JSONArray items = new JSONArray();
        for (Object o : pieces(from, from + 86400)) {
            JSONObject p = (JSONObject) o, item = new JSONObject();
            item.put("startTime", p.getLongValue("startTime"));
            item.put("endTime", p.getLongValue("endTime"));
            item.put("type", p.getIntValue("type"));
            items.add(item);
        }
        JSONObject data = new JSONObject();
        data.put("count", items.size());
        data.put("items", items);
        ok(cb, data.toJSONString());
    }

    @Override
    public void startPlayBack(int startTime, int endTime, int playTime, OperationDelegateCallBack cb, OperationDelegateCallBack finish) {
        int r = live();
        if (r == 0 && pieces(playTime, playTime + 1).isEmpty()) r = ERR_PARAM;
        if (r != 0) {
            fail(cb, r);
            return;
        }
        previewing = false;
        // Only playTime is checked against the stored recordings; startTime, endTime and the
        // finish callback are ignored, so finish is never called, unlike the SDK, which calls it
        // when playback ends.
        playingBack = true;
        pausedBack = false;
        ok(cb, String.valueOf(playTime));
    }

    @Override
    public void pausePlayBack(OperationDelegateCallBack cb) {
        if (!playingBack || pausedBack) fail(cb, ERR_STATE);
        else {
            pausedBack = true;
            ok(cb, "paused");
        }
    }

    @Override
    public void resumePlayBack(OperationDelegateCallBack cb) {
        if (!playingBack || !pausedBack) fail(cb, ERR_STATE);
        else {
            pausedBack = false;
            ok(cb, "resumed");
        }
    }

    @Override
    public void stopPlayBack(OperationDelegateCallBack cb) {
        if (!playingBack) fail(cb, ERR_STATE);
        else {
            playingBack = pausedBack = false;
            ok(cb, "stopped");
        }
    }
}
