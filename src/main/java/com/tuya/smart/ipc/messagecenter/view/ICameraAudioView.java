package com.tuya.smart.ipc.messagecenter.view;

import java.util.Map;

/** The message audio page as its presenter drives it. */
public interface ICameraAudioView {
    void showAudioPlaying();

    void showAudioPause();

    /** "progress" and "duration" in milliseconds. */
    void updatePlayProgress(Map<String, Long> progress);

    void finishActivity();
}
