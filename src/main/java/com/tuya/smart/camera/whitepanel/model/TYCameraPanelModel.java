/*
 * Adds the state the white panel needs on top of the doorbell panel model's session: a per-month
 * cache of record days, the chosen day's pieces, a playback state of 0, 1 or 2, a mute value per
 * mode and a clarity level. SDK callbacks fill all of these, and each then posts a code to
 * mHandler. Playback runs from backDataInquiryByDay to dayPieces to startPlayback with a chosen
 * piece, and pause, resume and stop act on whatever is playing. Day queries and playback switch
 * playMode to PLAYBACK, and startPlay switches it back to LIVE. The control board drives much of
 * this through camera events in onEventMainThread, and answer sends the playback results back to
 * it.
 */
package com.tuya.smart.camera.whitepanel.model;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack;
import com.tuya.smart.camera.devicecontrol.mode.PTZDirection;
import com.tuya.smart.camera.ipccamerasdk.p2p.ICameraP2P;
import com.tuya.smart.camera.uiview.bean.TimePieceBean;
import com.tuya.smart.camera.utils.event.CameraEventSender;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.ipc.camera.doorbellpanel.model.DoorBellCameraPanelModel;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import unnamed.MessageFactory;

/**
 * The white panel's camera: the doorbell panel model's session (camera info, create 2099, connect 2033,
 * live 2041, talk, record and snapshot on the control board's events) with the SD card's playback on the
 * same session: month days (2035), a day's pieces (2045/2046), a piece playing (2025, end 2040), pause
 * and resume (2026); sound per mode (2024), clarity as a level (2054), SD format (2063, progress 2062),
 * PTZ, temperature (2001) and humidity (2002). The board's own requests come as camera events; the
 * playback answers go back to the board as PLAYBACK_DATA/OVER events carrying the code.
 */
public class TYCameraPanelModel extends DoorBellCameraPanelModel implements ITYCameraPanelModel {
    /** The piece playing now (its play time is where it started). */
    public static TimePieceBean mCurrentTimePieceBean;
    /**
     * Record days per month, keyed "yyyyMM" as built in backDataInitInquiryByMonth. An entry is
     * only added or replaced on a successful query, so a failed query leaves the cache as it was.
     */
    private final Map<String, List<Integer>> daysCache = new HashMap<>();
    /**
     * Replaced as a whole on each day answer and never edited in place; emptied when a day query
     * fails.
     */
    private List<TimePieceBean> dayPieces = new ArrayList<>();
    /**
     * Starts as today's date formatted in Locale.US, then holds the last day passed to
     * backDataInquiryByDay.
     */
    private String currentPlaybackDay = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    /**
     * playing is set only by a PREVIEW/START event with status 1 and is cleared by stopPlay.
     * moving is set before the PTZ call, so isCameraMoving reads true at once.
     */
    private boolean playing, moving;
    private int playbackState;
    /**
     * The level the camera last reported, starting at 4; setVideoClarity asks for the other of 4
     * and 2 based on it.
     */
    private int clarity = 4;
    /**
     * The last mute value per mode, where 1 means muted as isMuting reads it. Both start muted
     * until the camera answers a setMute.
     */
    private int previewMute = 1, playbackMute = 1;

    public TYCameraPanelModel(Context context, SafeHandler handler, String devId) {
        super(context, handler, devId);
    }

    /**
     * Wraps an SDK request: success runs done, and failure posts failWhat with arg1 1 through
     * answer, so a failed 2025 or 2040 also reaches the board.
     */
    private OperationDelegateCallBack callback(Runnable done, int failWhat) {
        return new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                done.run();
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                answer(failWhat, 1);
            }
        };
    }

    /** A playback answer: to the panel, and to its control board. */
    private void answer(int what, int arg1) {
        mHandler.sendMessage(MessageFactory.createMessage(what, arg1));
        // Only these three codes go to the board; a 2045 day with pieces stays with the panel. The
        // event carries this model's identity hash, so the model can tell its own events apart.
        if (what == 2025 || what == 2040 || what == 2046) {
            CameraEventSender.sendSuccessEvent(getDevId(), CameraNotifyModel.ACTION.PLAYBACK_DATA, CameraNotifyModel.SUB_ACTION.OVER,
                    what, System.identityHashCode(this));
        }
    }

    @Override
    public boolean isSupportCameraChime() {
        // Returns false while deviceControl does not exist yet, so callers can ask at any time.
        return deviceControl != null && deviceControl.isSupportChime();
    }

    @Override
    public Object getCameraChime() {
        return deviceControl.getChimeValue();
    }

    @Override
    public void connect() {
        connectIPC();
    }

    @Override
    public void disconnect() {
        disconnectIPC();
    }

    @Override
    public void generateMonitor(Object surfaceView) {
        generateCameraView(surfaceView);
    }

    @Override
    public ICameraP2P.PLAYMODE mode() {
        return playMode;
    }

    @Override
    public void startPlay() {
        // The mode becomes LIVE before playing, so mode() and isMuting already follow the live
        // stream; playing itself waits for the PREVIEW/START event.
        playMode = ICameraP2P.PLAYMODE.LIVE;
        playMonitor();
    }

    @Override
    public void stopPlay() {
        // Cleared here rather than in a callback, so isPlaying turns false at once.
        playing = false;
        stopPlayMonitor();
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public boolean isSupportPTZ() {
        return deviceControl != null && deviceControl.isSupportPTZ();
    }

    @Override
    public boolean isCameraMoving() {
        return moving;
    }

    @Override
    public void startCameraMove(PTZDirection direction) {
        moving = true;
        deviceControl.startPtz(direction);
    }

    @Override
    public void stopCameraMove() {
        moving = false;
        deviceControl.stopPtz();
    }

    @Override
    public void backDataInitInquiryByMonth(int year, int month) {
        cameraP2P.queryRecordDaysByMonth(year, month, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                List<Integer> days = new ArrayList<>();
                // Each DataDays entry is turned into a string and then parsed, so both numbers and
                // numeric strings are accepted.
                for (Object d : JSON.parseObject(data).getJSONArray("DataDays")) days.add(Integer.parseInt(String.valueOf(d)));
                // The key is zero-padded: month 3 becomes 03 after the four-digit year, matching
                // the "yyyyMM" keys.
                daysCache.put(String.format(Locale.US, "%04d%02d", year, month), days);
                mHandler.sendEmptyMessage(2035);
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                // Failure posts the same code but caches nothing, so the receiver must look up the
                // month in the cache itself.
                mHandler.sendEmptyMessage(2035);
            }
        });
    }

    @Override
    public Map<String, List<Integer>> getBackDataCache() {
        return daysCache;
    }

    @Override
    public void backDataInquiryByDay(String day) {
        // The day and the PLAYBACK mode are stored before the query, so they change even if the
        // query fails.
        currentPlaybackDay = day;
        playMode = ICameraP2P.PLAYMODE.PLAYBACK;
        // Characters 0-4, 4-6 and 6-8 of the "yyyyMMdd" string give year, month and day; a shorter
        // or non-numeric string throws here before any query is sent.
        int year = Integer.parseInt(day.substring(0, 4)), month = Integer.parseInt(day.substring(4, 6)), date = Integer.parseInt(day.substring(6, 8));
        cameraP2P.queryRecordTimeSliceByDay(year, month, date, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                List<TimePieceBean> pieces = new ArrayList<>();
                for (Object o : JSON.parseObject(data).getJSONArray("items")) {
                    JSONObject item = (JSONObject) o;
                    TimePieceBean piece = new TimePieceBean();
                    piece.setStartTime(item.getIntValue("startTime"));
                    piece.setEndTime(item.getIntValue("endTime"));
                    // Each piece's play time starts at its start time, so playing it begins at its
                    // first second.
                    piece.setPlayTime(piece.getStartTime());
                    pieces.add(piece);
                }
                dayPieces = pieces;
                // arg1 is 0 for an answered day. 2046 covers both an empty day and, below with
                // arg1 1, a failed query.
                answer(pieces.isEmpty() ? 2046 : 2045, 0);
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                dayPieces = new ArrayList<>();
                answer(2046, 1);
            }
        });
    }

    @Override
    public String getCurrentPlaybackDay() {
        return currentPlaybackDay;
    }

    @Override
    public List<TimePieceBean> getPlaybackDataInDay() {
        return dayPieces;
    }

    @Override
    public void startPlayback(TimePieceBean piece) {
        // A null piece keeps the static current piece, so that piece plays again from its stored
        // play time. If no piece was ever chosen, nothing happens.
        if (piece != null) mCurrentTimePieceBean = piece;
        TimePieceBean p = mCurrentTimePieceBean;
        if (p == null) return;
        playMode = ICameraP2P.PLAYMODE.PLAYBACK;
        // The first callback answers the start (state 1, code 2025) and the second the piece's end
        // (state 0, code 2040). Their failures post the same codes with arg1 1.
        cameraP2P.startPlayBack(p.getStartTime(), p.getEndTime(), p.getPlayTime(), callback(() -> {
            playbackState = 1;
            answer(2025, 0);
        }, 2025), callback(() -> {
            playbackState = 0;
            answer(2040, 0);
        }, 2040));
    }

    @Override
    public void seekBackVideo(TimePieceBean piece) {
        // Seeking restarts playback with the given piece, and that piece's play time sets where it
        // begins.
        startPlayback(piece);
    }

    @Override
    public int playbackState() {
        return playbackState;
    }

    @Override
    public void playbackPause() {
        // The state becomes 2 only once the camera confirms. Pause and resume share 2026, so a
        // receiver reads playbackState to tell which one happened; a failure posts 2026 with arg1
        // 1.
        cameraP2P.pausePlayBack(callback(() -> {
            playbackState = 2;
            mHandler.sendEmptyMessage(2026);
        }, 2026));
    }

    @Override
    public void playbackResume() {
        cameraP2P.resumePlayBack(callback(() -> {
            playbackState = 1;
            mHandler.sendEmptyMessage(2026);
        }, 2026));
    }

    @Override
    public void stopPlayback() {
        // The state is reset without waiting for the camera, and no callback is passed, so no code
        // is posted.
        playbackState = 0;
        cameraP2P.stopPlayBack(null);
    }

    @Override
    public int stateSDCard() {
        Object status = deviceControl == null ? null : deviceControl.getSDCardStatusValue();
        // Returns 5 both when deviceControl is missing and when the status value is not a number.
        return status instanceof Number ? ((Number) status).intValue() : 5;
    }

    @Override
    public void formatSDCard() {
        deviceControl.formatSdcard();
    }

    @Override
    public void requestSDFormatPercent() {
        deviceControl.requestFormatStatus();
    }

    @Override
    public void stopVideoRecord() {
        stopVideoRecord(0);
    }

    @Override
    public boolean isTalking() {
        return isTalkBacking();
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
    public boolean isMuting() {
        // Reads the live value in LIVE mode and the playback value in any other mode.
        return (playMode == ICameraP2P.PLAYMODE.LIVE ? previewMute : playbackMute) == 1;
    }

    @Override
    public void setMuteValue(ICameraP2P.PLAYMODE mode) {
        // Asks for the opposite of the value stored for that mode: a stored 1 requests 0, and any
        // other value requests 1.
        setlastMuteValue(mode, (mode == ICameraP2P.PLAYMODE.LIVE ? previewMute : playbackMute) == 1 ? 0 : 1);
    }

    @Override
    public int getlastPreviewMuteValue() {
        return previewMute;
    }

    @Override
    public int getlastPlaybackMuteValue() {
        return playbackMute;
    }

    @Override
    public void setlastMuteValue(ICameraP2P.PLAYMODE mode, int muteValue) {
        cameraP2P.setMute(mode, muteValue, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                // The stored value is the one the camera answers, not the one asked for. It goes
                // to the handler as arg2 of 2024, with arg1 0.
                int value = Integer.parseInt(data);
                if (mode == ICameraP2P.PLAYMODE.LIVE) previewMute = value;
                else playbackMute = value;
                mHandler.sendMessage(MessageFactory.createMessage(2024, 0, value));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                mHandler.sendMessage(MessageFactory.createMessage(2024, 1));
            }
        });
    }

    /** Toggles between level 4 (HD) and 2 (SD). */
    @Override
    public void setVideoClarity() {
        // Any stored level other than 4, including 2, requests 4.
        cameraP2P.setVideoClarity(clarity == 4 ? 2 : 4, clarityCallback());
    }

    @Override
    public void getVideoClarity() {
        cameraP2P.getVideoClarity(clarityCallback());
    }

    private OperationDelegateCallBack clarityCallback() {
        return new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                // Both setVideoClarity and getVideoClarity end here, so clarity follows the
                // camera's reply, not the request.
                clarity = Integer.parseInt(data);
                mHandler.sendMessage(MessageFactory.createMessage(2054, 0, clarity));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                mHandler.sendMessage(MessageFactory.createMessage(2054, 1));
            }
        };
    }

    @Override
    public void queryTemperature() {
        reading("sensor_temperature", 2001);
    }

    @Override
    public void queryHumidity() {
        reading("sensor_humidity", 2002);
    }

    /** A reading dp of the camera's schema, by its code; a camera without it answers nothing. */
    private void reading(String code, int what) {
        // Reads values from the SDK's cached device bean; no request goes to the camera.
        DeviceBean bean = TuyaHomeSdk.getDataInstance().getDeviceBean(getDevId());
        if (bean == null || bean.getSchemaMap() == null || bean.getDps() == null) return;
        for (SchemaBean schema : bean.getSchemaMap().values()) {
            // Each schema entry with this code and a dp value posts a result. Humidity gets a
            // percent sign appended; temperature is passed on as it is.
            if (code.equals(schema.getCode()) && bean.getDps().get(schema.getId()) != null) {
                Object value = bean.getDps().get(schema.getId());
                resultSuccess(what, what == 2002 ? value + "%" : value);
            }
        }
    }

    @Override
    public void onEventMainThread(CameraNotifyModel event) {
        // The base model handles the event first, and the rest applies only to events for this
        // device.
        super.onEventMainThread(event);
        if (!getDevId().equals(event.getDevId())) return;
        if (event.getAction() == CameraNotifyModel.ACTION.PREVIEW) {
            switch (event.getSubAction()) {
                case START:
                    // Only status 1 marks live video as playing.
                    if (event.getStatus() == 1) playing = true;
                    break;
                case CONTROLBORAD_STOP_PLAY:
                    stopPlay();
                    // stopPlay leaves the mode alone, so the board's switch to playback sets it
                    // here.
                    playMode = ICameraP2P.PLAYMODE.PLAYBACK;
                    break;
                case CONTROLBORAD_STOP_PLAYBACK:
                    // Skipped when nothing is playing back, so no stop request goes out then.
                    if (playbackState != 0) stopPlayback();
                    break;
                case CONTROLBORAD_START_PLAY:
                    startPlay();
                    break;
                default:
                    break;
            }
        } else if (event.getAction() == CameraNotifyModel.ACTION.PLAYBACK_DATA
                && event.getSubAction() == CameraNotifyModel.SUB_ACTION.CONTROLBORAD_REQUEST_DAY) {
            // 2057 is sent before the day query starts. The event's object must be the "yyyyMMdd"
            // string, since it is cast and parsed.
            mHandler.sendEmptyMessage(2057);
            backDataInquiryByDay((String) event.getObj());
        } else if (event.getAction() == CameraNotifyModel.ACTION.SDCARD) {
            if (event.getSubAction() == CameraNotifyModel.SUB_ACTION.FORMAT) {
                // Status 1 becomes arg1 0 and any other status arg1 1, with the error message as
                // the object.
                mHandler.sendMessage(MessageFactory.createMessage(2063, event.getStatus() == 1 ? 0 : 1, event.getErrorMsg()));
            } else if (event.getSubAction() == CameraNotifyModel.SUB_ACTION.PROGRESS) {
                // Progress follows the same status rule and passes the event's object through
                // unchanged.
                mHandler.sendMessage(MessageFactory.createMessage(2062, event.getStatus() == 1 ? 0 : 1, event.getObj()));
            } else if (event.getSubAction() == CameraNotifyModel.SUB_ACTION.SDCARD_STATUS && event.getObj() instanceof Integer
                    && event.getHashCode() != System.identityHashCode(this)) {
                // the board's answer when the card can't play back
                mHandler.sendMessage(MessageFactory.createMessage(2061, 0, event.getObj()));
            }
        }
    }
}
