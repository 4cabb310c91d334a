/*
 * Gathers what the cloud playback presenter asks of its model. That covers loading the service,
 * days, ranges, timeline and media prefixes. It also covers playing, pausing, stopping, recording,
 * snapshots, mute and the player's lifecycle.
 */
package com.tuya.smart.ipc.cloud.panel.model;

import com.tuya.smart.camera.base.bean.CloudDayBean;
import com.tuya.smart.camera.base.bean.TimeRangeBean;
import com.tuya.smart.camera.uiview.bean.TimePieceBean;

import java.util.List;

/** The cloud playback model as its presenter drives it. */
public interface ICameraCloudModel {
    void checkCameraCloudInit();

    int getSdkProvider();

    /**
     * The selected day is passed as an int, while getTimeRange takes the whole CloudDayBean.
     */
    void setSelectDay(int selectedDay);

    List<TimePieceBean> getmTimePieceList();

    List<TimeRangeBean> getmTimeRangeList();

    CloudDayBean getCurrentCloudBean();

    void setCurrentCloudBean(CloudDayBean currentCloudBean);

    void getTimeRange(CloudDayBean selectDay);

    void getTimeLineInfo(String startTime, String endTime);

    void getPrefixsInfo(String s);

    TimePieceBean getWaitingTimePiece();

    void setWaitingTimePiece(TimePieceBean waitingTimePiece);

    List<CloudDayBean> getCloudStorageDays();

    void generateMonitor(Object object);

    /**
     * Start and end times are ints here, while the play timestamp below is a long.
     */
    void playCloudDataWithStartTime(int startTime, int endTime, boolean muteStatus);

    void resumePlayCloudVideo();

    void pausePlayCloudVideo(boolean isClick);

    void stopPlayCloudVideo();

    void startCloudRecordLocalMP4();

    void stopCloudRecordLocalMP4();

    int getPlayState();

    boolean isRecording();

    boolean isClickPause();

    void onResume();

    void onPause();

    void onDestroy();

    void snapshot();

    void setMuteValue();

    void setPauseMute();

    void setResumeMute();

    /**
     * Returns nothing, so the mute value has to reach the caller by another path.
     */
    void getMuteValue();

    void clearCache();

    void getCloudStorageUrl();

    void setCurrentPlayTimestamp(long timestamp);

    long getCurrentPlayTimestamp();
}
