package com.tuya.smart.ipc.messagecenter.videoplayer;

/** The message video's play/pause control: the state that it shows. */
public class VideoPlayerController {
    public enum VideoPlayState {
        PLAY, PAUSE
    }
}
