package com.tuya.smart.ipc.messagecenter.model;

import com.tuya.smart.camera.camerasdk.typlayer.callback.IRegistorIOTCListener;

/** The message video model as its presenter drives it; results come back as handler messages. */
public interface ICameraVideoPlayModel extends IMediaPlayerModel {
    void generateMonitor(IRegistorIOTCListener monitorListener);

    boolean isPlaying();

    CameraVideoPlayModel.CloudPlayState getPlayState();

    void playVideo(String path, int width, String messageId);

    void playVideoVoice();

    void stopVideo();

    void stopVideoVoice();

    void resumeVideo();

    void pauseVideo();

    void deleteMessage(String ids);

    void onDestroy();
}
