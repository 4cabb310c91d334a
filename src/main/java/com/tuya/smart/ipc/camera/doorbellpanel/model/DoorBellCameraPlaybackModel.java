/*
 * Drives SD-card playback over the camera's P2P session, which it creates and connects only when
 * first needed. Every query and playback request goes through connected: it runs the request at
 * once if the session is up, otherwise it chains create, connect and then the request. Replies are
 * parsed from JSON into the month and day caches. Each outcome is posted to the shared handler as
 * a message code, and the presenter reads the caches back after that code. The connected, playing
 * and paused flags gate pause, resume and the teardown in onDestroy.
 */
package com.tuya.smart.ipc.camera.doorbellpanel.model;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.base.model.BaseCameraModel;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack;
import com.tuya.smart.camera.ipccamerasdk.p2p.ICameraP2P;
import com.tuya.smart.camera.uiview.bean.TimePieceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import unnamed.MessageFactory;

/**
 * SD-card playback of a camera: opens its own P2P session (create, connect) on first need, asks the
 * camera for the days of a month with recordings (2035) and a day's pieces (2045, none: 2046), plays
 * a piece (2025, failed: 2052, ended: 2040), pauses and resumes, and sets the playback sound (2024).
 */
public class DoorBellCameraPlaybackModel extends BaseCameraModel implements IDoorBellCameraPlaybackModel {
    /**
     * The key is the year padded to four digits followed by the month padded to two, so month 3
     * appears as 03. The value is that month's days that have recordings.
     */
    private final Map<String, List<Integer>> daysCache = new HashMap<>();
    /**
     * Keyed by year, month and day padded to 4, 2 and 2 digits. Each value is the list of pieces
     * for that day.
     */
    private final Map<String, List<TimePieceBean>> dayCache = new HashMap<>();
    private String dayKey;
    /**
     * connected becomes true only after connect succeeds. playing and paused change only in the
     * camera's callbacks.
     */
    private boolean connected, playing, paused;
    /**
     * 1 means muted, as isMuting reads it.
     */
    private int mute = 1;

    public DoorBellCameraPlaybackModel(Context context, SafeHandler handler, String devId) {
        super(context, devId, handler);
    }

    /** Runs the step once the session is connected; a failed create or connect gives 2052. */
    private void connected(Runnable step) {
        if (connected) {
            step.run();
            return;
        }
        // Without a P2P object, the step cannot run and the failure is reported as 2052.
        if (cameraP2P == null) {
            mHandler.sendEmptyMessage(2052);
            return;
        }
        // The p2pType skill is used when it is a number. If the skills are missing or the value is
        // not a number, 4 is used.
        Object type = device.getSkills() == null ? null : device.getSkills().get("p2pType");
        // The calls are nested so that connect starts only after createDevice succeeds and the
        // step runs only after connect succeeds. A failure at either stage posts 2052 with the
        // error code.
        cameraP2P.createDevice(callback(data -> cameraP2P.connect(callback(d -> {
            connected = true;
            step.run();
        }, 2052)), 2052), type instanceof Number ? ((Number) type).intValue() : 4, getDevId(), null, null, null, null);
    }

    private interface Done {
        void run(String data);
    }

    /**
     * Turns a Done into an SDK callback. Success hands over the reply string. Failure posts
     * failWhat built with 1 and the error code.
     */
    private OperationDelegateCallBack callback(Done done, int failWhat) {
        return new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                done.run(data);
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                mHandler.sendMessage(MessageFactory.createMessage(failWhat, 1, errCode));
            }
        };
    }

    @Override
    public void generateCameraView(Object view) {
        if (cameraP2P != null) cameraP2P.generateCameraView(view);
    }

    @Override
    public int stateSDCard() {
        Object status = deviceControl == null ? null : deviceControl.getSDCardStatusValue();
        // A missing device control or a non-numeric status gives 5, which the interface lists as
        // no card.
        return status instanceof Number ? ((Number) status).intValue() : 5;
    }

    @Override
    public void formatSDCard() {
        if (deviceControl != null) deviceControl.formatSdcard();
    }

    @Override
    public void getDataDaysMap(int year, int month) {
        connected(() -> cameraP2P.queryRecordDaysByMonth(year, month, callback(data -> {
            List<Integer> days = new ArrayList<>();
            // Each entry is converted to a string and then to an int, so both "05" and 5 become 5.
            for (Object d : JSON.parseObject(data).getJSONArray("DataDays")) days.add(Integer.parseInt(String.valueOf(d)));
            // The cache is filled before 2035 is posted, so the presenter finds the days when it
            // reads the cache on that message.
            daysCache.put(String.format(Locale.US, "%04d%02d", year, month), days);
            mHandler.sendEmptyMessage(2035);
        }, 2052)));
    }

    @Override
    public Map<String, List<Integer>> getDataDaysMapCache() {
        return daysCache;
    }

    @Override
    public void backDataInquiryByDay(int year, int month, int day) {
        String key = String.format(Locale.US, "%04d%02d%02d", year, month, day);
        // dayKey is set before the query is sent, so getDayKey names the day last asked for even
        // before its reply arrives.
        dayKey = key;
        connected(() -> cameraP2P.queryRecordTimeSliceByDay(year, month, day, callback(data -> {
            List<TimePieceBean> pieces = new ArrayList<>();
            for (Object o : JSON.parseObject(data).getJSONArray("items")) {
                JSONObject item = (JSONObject) o;
                TimePieceBean piece = new TimePieceBean();
                piece.setStartTime(item.getIntValue("startTime"));
                piece.setEndTime(item.getIntValue("endTime"));
                pieces.add(piece);
            }
            // The pieces are stored under the key captured when this call was made, so a later
            // request that changes dayKey does not misfile this reply.
            dayCache.put(key, pieces);
            // An empty day posts 2046 instead of 2045, though the empty list is still cached.
            mHandler.sendEmptyMessage(pieces.isEmpty() ? 2046 : 2045);
        }, 2052)));
    }

    @Override
    public String getDayKey() {
        return dayKey;
    }

    @Override
    public List<TimePieceBean> getPlaybackDataDayCache(String dayKey) {
        return dayCache.get(dayKey);
    }

    @Override
    public void startPlayback(TimePieceBean piece) {
        // The first callback reports the start of playback. The second callback reports the end of
        // the piece.
        connected(() -> cameraP2P.startPlayBack(piece.getStartTime(), piece.getEndTime(), piece.getPlayTime(), callback(data -> {
            playing = true;
            paused = false;
            mHandler.sendEmptyMessage(2025);
        }, 2052), callback(data -> {
            playing = false;
            mHandler.sendEmptyMessage(2040);
        }, 2040)));
    }

    @Override
    public void pausePlayback() {
        // A pause is sent only while playing and not already paused. paused turns true only once
        // the camera confirms.
        if (playing && !paused) cameraP2P.pausePlayBack(callback(data -> paused = true, 2052));
    }

    @Override
    public void resumePlayback() {
        if (playing && paused) cameraP2P.resumePlayBack(callback(data -> paused = false, 2052));
    }

    @Override
    public void mute() {
        if (cameraP2P == null) return;
        // Asks for the opposite of the current value: 0 when mute is 1, else 1. The reply string
        // is parsed as the new mute value.
        cameraP2P.setMute(ICameraP2P.PLAYMODE.PLAYBACK, mute == 1 ? 0 : 1, callback(data -> {
            mute = Integer.parseInt(data);
            // Success posts 2024 with 0 and the new value. A failure reaches 2024 through
            // callback, built with 1 and the error code.
            mHandler.sendMessage(MessageFactory.createMessage(2024, 0, mute));
        }, 2024));
    }

    @Override
    public boolean isMuting() {
        return mute == 1;
    }

    @Override
    public void getMuteValue() {
        if (cameraP2P == null) return;
        // The value is read directly from the P2P object and reported at once as 2024.
        mute = cameraP2P.getMute(ICameraP2P.PLAYMODE.PLAYBACK);
        mHandler.sendMessage(MessageFactory.createMessage(2024, 0, mute));
    }

    @Override
    public void onDestroy() {
        // Only a session this model connected is torn down: playback is stopped first, then the
        // session is disconnected.
        if (cameraP2P != null && connected) {
            if (playing) cameraP2P.stopPlayBack(null);
            cameraP2P.disconnect(null);
        }
        super.onDestroy();
    }
}
