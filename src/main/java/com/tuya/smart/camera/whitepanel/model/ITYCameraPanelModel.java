package com.tuya.smart.camera.whitepanel.model;

import com.tuya.smart.camera.devicecontrol.mode.PTZDirection;
import com.tuya.smart.camera.ipccamerasdk.p2p.ICameraP2P;
import com.tuya.smart.camera.uiview.bean.TimePieceBean;

import java.util.List;
import java.util.Map;

/** The white camera panel's camera: live video and the SD card's playback on one P2P session, talk, sound, PTZ, readings. */
public interface ITYCameraPanelModel {
    String getDevId();

    String getDeviceName();

    boolean inOnline();

    boolean isShare();

    boolean isSupportCameraChime();

    Object getCameraChime();

    boolean isInitCamera();

    int getSdkProvider();

    void requestCameraInfo();

    void connect();

    boolean isConnect();

    void disconnect();

    void generateMonitor(Object surfaceView);

    ICameraP2P.PLAYMODE mode();

    void startPlay();

    void stopPlay();

    boolean isPlaying();

    boolean isSupportPTZ();

    boolean isCameraMoving();

    void startCameraMove(PTZDirection direction);

    void stopCameraMove();

    /** The days of a month with recordings (2035), kept by "yyyyMM". */
    void backDataInitInquiryByMonth(int year, int month);

    Map<String, List<Integer>> getBackDataCache();

    /** A day's ("yyyyMMdd") recordings: 2045 with pieces, 2046 without. */
    void backDataInquiryByDay(String day);

    String getCurrentPlaybackDay();

    List<TimePieceBean> getPlaybackDataInDay();

    /** Plays a piece (null: the current one again): 2025 ready, 2040 at its end. */
    void startPlayback(TimePieceBean piece);

    void seekBackVideo(TimePieceBean piece);

    /** 0 stopped, 1 playing, 2 paused. */
    int playbackState();

    void playbackPause();

    void playbackResume();

    void stopPlayback();

    int stateSDCard();

    void formatSDCard();

    void requestSDFormatPercent();

    boolean isRecording();

    void stopVideoRecord();

    void addRecordTimeCount();

    String getCurrentRecordTime();

    void stopRecordTime();

    boolean isTalking();

    void startTalk();

    void stopTalk();

    int callMode();

    boolean isMuting();

    void setMuteValue(ICameraP2P.PLAYMODE mode);

    int getlastPreviewMuteValue();

    int getlastPlaybackMuteValue();

    void setlastMuteValue(ICameraP2P.PLAYMODE mode, int muteValue);

    void setVideoClarity();

    void getVideoClarity();

    void requestWifiSignal();

    void queryTemperature();

    void queryHumidity();

    void onResume();

    void onPause();

    void onDestroy();
}
