package com.tuya.smart.ipc.camera.doorbellpanel.model;

import com.tuya.smart.camera.uiview.bean.TimePieceBean;

import java.util.List;
import java.util.Map;

/** The SD-card playback model as its presenter drives it; results come back as handler messages. */
public interface IDoorBellCameraPlaybackModel {
    void generateCameraView(Object view);

    int getSdkProvider();

    String getDeviceName();

    /** 1 ready, 2 faulty, 4 formatting, 5 no card. */
    int stateSDCard();

    void formatSDCard();

    void getDataDaysMap(int year, int month);

    Map<String, List<Integer>> getDataDaysMapCache();

    void backDataInquiryByDay(int year, int month, int day);

    String getDayKey();

    List<TimePieceBean> getPlaybackDataDayCache(String dayKey);

    void startPlayback(TimePieceBean piece);

    void pausePlayback();

    void resumePlayback();

    void mute();

    boolean isMuting();

    void getMuteValue();

    void onResume();

    void onPause();

    void onDestroy();
}
