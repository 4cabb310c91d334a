package com.tuya.smart.camera.whitepanel.view;

/** The white panel's control board as its presenter drives it: the live/playback tabs and their buttons. */
public interface ITYControlBoardView {
    void lockedPageTab(boolean locked);

    void updatePreviewUIstatus();

    void updatePlayBackUIstatus();

    /** After the recording question: the board stays on live. */
    void shift2MoniterMode();

    /** After the recording question: the board stays on playback. */
    void shift2PlayBackMode();

    void gotoPhotosActivity(String devId);

    void gotoMonitionMonitorActivity(String devId);
}
