package com.tuya.smart.ipc.messagecenter.model;

/** The message audio model as its presenter drives it; results come back as handler messages. */
public interface ICameraAudioModel extends IMediaPlayerModel {
    void playAudio(String audioUrl, String encryptKey, int progress);

    void playAudio(String audioUrl, String encryptKey);

    void pauseAudio();

    void resumeAudio();

    void stopAudio();

    void onStopAudio();

    void deleteMessage(String ids);

    void onDestroy();
}
