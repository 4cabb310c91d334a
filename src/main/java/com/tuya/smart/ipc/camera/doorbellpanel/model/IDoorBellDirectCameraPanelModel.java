/*
 * Declares the call steps: camera info, device, connection and live play, then talk and speaker,
 * with stopPlay, disconnect and onDestroy to end the call.
 */
package com.tuya.smart.ipc.camera.doorbellpanel.model;

/** A doorbell's incoming call: camera info (2053), device (2099), connect (2033), video (3001), talk (2022/2021), speaker (2024). */
public interface IDoorBellDirectCameraPanelModel {
    int getSdkProvider();

    void generateMonitor(Object monitor);

    boolean inOnline();

    boolean isConnect();

    void requestCameraInfo();

    void createDevice();

    void connect();

    void startPlay();

    boolean isPlaying();

    void stopPlay();

    void startTalk();

    void stopTalk();

    boolean isTalking();

    void startMute();

    void stopMute();

    void onResume();

    void onPause();

    void disconnect();

    void onDestroy();
}
