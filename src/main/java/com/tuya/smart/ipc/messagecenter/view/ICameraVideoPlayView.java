package com.tuya.smart.ipc.messagecenter.view;

import com.tuya.smart.ipc.messagecenter.videoplayer.VideoPlayerController;

import java.util.Map;

/** The message video page as its presenter drives it. */
public interface ICameraVideoPlayView {
    /** The player is ready: the page starts the video. */
    void startPlay();

    /** "progress" and "duration" in milliseconds. */
    void updatePlayProgress(Map<String, Long> progress);

    void updatePlayStateView(VideoPlayerController.VideoPlayState state);

    void finishPlay();

    void finishActivity();
}
