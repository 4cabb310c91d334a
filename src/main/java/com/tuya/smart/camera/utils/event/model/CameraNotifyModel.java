/*
 * A plain carrier built once per event. The constructor fixes the device, action, sub-action,
 * status, value and caller hash. The error pair and the play mode, recording and talk flags are
 * filled in afterwards through setters. Receivers read it and branch on the action and sub-action.
 */
package com.tuya.smart.camera.utils.event.model;

import com.tuya.smart.camera.ipccamerasdk.p2p.ICameraP2P;

import java.util.List;

/**
 * One camera event on the event bus: what happened (action, sub-action) to which device, whether it
 * worked (status 1 success, 2 failure, with the error), its value, and the identity hash of the
 * model or presenter that asked for it, so that each receiver can pick its own replies.
 */
public class CameraNotifyModel {
    /**
     * The feature the event concerns; SUB_ACTION names the step within it, such as START, PROGRESS
     * or FORMAT.
     */
    public enum ACTION {
        CONNECT, SESSION, PREVIEW, CLOUD_VIDEO, FRAME_DATA, NETWORK_STATUS, DEVICE_REMOVE, DEVICE_UPDATE, FIRMWARE_UPGRADE,
        WIFI_SIGNAL, SLEEP, ALERT_SIREN, PTZ, PRESET_SET, IR_NIGHT_VISION_MODE, FRAME_FLIP, MOTION_MONITOR, MOTION_TRACKING,
        PIR, SDCARD, SDCARD_RECORD_SWITCH, RECORD_MODEL, ELECTRIC, ELECTRIC_MODE, WIRELESS_AWAKE, CHIME_SIGNAL,
        CHIME_TIME_SIGNAL, DOOE_BELL_RING_EXIST_STATUS, DOOR_BELL_RING_SOUNDS_SELECT, DOOR_BELL_RING_VOLUME,
        SOUND_DETECT, DEVICE_SETTING, STATION_ALERT_SIREN, STATION_SD_STATUS, STATION_SD_FORMAT, STATION_SD_FORMAT_STATE,
        STATION_SD_STORAGE, STATION_SD_UMOUNT, STATION_STORAGE_CUR_SET, NVR_PREVIEW, PLAYBACK_DATA, RECORD_OPERATION,
        RECORD_RESULT, SNAP_OPERATION, TALK_OPERATION, TALK_RESULT
    }

    public enum SUB_ACTION {
        START, STOP, OVER, VIDEO_INFO, REQUEST_STATUS, SET_STATUS, PROGRESS, REQUEST_STORAGE, FORMAT, UMOUNT, SDCARD_STATUS,
        MOTION_SWITCH, MOTION_SCREEN_SETTING, RECORD_NATIVE, CONTROLBORAD_REQUEST_DAY, CONTROLBORAD_START_PLAY,
        CONTROLBORAD_STOP_PLAY, CONTROLBORAD_STOP_PLAYBACK
    }

    private String devId;
    private ACTION action;
    private SUB_ACTION subAction;
    private int status;
    /**
     * An untyped value whose kind depends on the action, so a receiver casts it after checking the
     * action; failures built by CameraEventSender leave it null.
     */
    private Object obj;
    /**
     * Both stay null unless setError is called.
     */
    private String errorCode;
    private String errorMsg;
    /**
     * The asker's identity, not this object's hash: getHashCode is a separate method, so
     * Object.hashCode and equals are left as they are.
     */
    private int hashCode;
    /**
     * Set only through setPlaymode and null until then; the recording and talk flags likewise stay
     * false until their setters run.
     */
    private ICameraP2P.PLAYMODE playmode;
    private boolean recording;
    private boolean talkBacking;
    private List<Object> previewFuncList;
    private List<Object> playbackFuncList;

    public CameraNotifyModel(String devId, ACTION action, SUB_ACTION subAction, int status, Object obj, int hashCode) {
        this.devId = devId;
        this.action = action;
        this.subAction = subAction;
        this.status = status;
        this.obj = obj;
        this.hashCode = hashCode;
    }

    public String getDevId() { return devId; }
    public ACTION getAction() { return action; }
    public SUB_ACTION getSubAction() { return subAction; }
    public int getStatus() { return status; }
    public Object getObj() { return obj; }
    public String getErrorCode() { return errorCode; }
    public String getErrorMsg() { return errorMsg; }
    public int getHashCode() { return hashCode; }
    public ICameraP2P.PLAYMODE getPlaymode() { return playmode; }
    public void setPlaymode(ICameraP2P.PLAYMODE playmode) { this.playmode = playmode; }
    public boolean isRecording() { return recording; }
    public void setRecording(boolean recording) { this.recording = recording; }
    public boolean isTalkBacking() { return talkBacking; }
    public void setTalkBacking(boolean talkBacking) { this.talkBacking = talkBacking; }
    public List<Object> getPreviewFuncList() { return previewFuncList; }
    public List<Object> getPlaybackFuncList() { return playbackFuncList; }

    public void setError(String errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }
}
