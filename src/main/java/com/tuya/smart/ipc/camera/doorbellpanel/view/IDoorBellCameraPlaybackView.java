package com.tuya.smart.ipc.camera.doorbellpanel.view;

import com.tuya.smart.camera.uiview.bean.TimePieceBean;

import java.util.List;

/** The SD-card playback screen as its presenter drives it. */
public interface IDoorBellCameraPlaybackView {
    void updateDayText(String day);

    void screenToolBarShow(boolean show);

    boolean isScreenOperatorVisible();

    void fullScreen();

    void portraitScreen();

    void startVideoLoading(int type, int tipResId);

    void showNoplaybackUI(String tip, boolean retry);

    void showFormatSDCardDialog();

    void updatePlaybackTimeList(List<TimePieceBean> pieces);

    void showPlaybackUI();

    /** 2 muted, 1 sound on (or the sound could not be read). */
    void setBtMuteStatus(int status);

    void showPlaybackStart();

    void showPlaybackOver();
}
