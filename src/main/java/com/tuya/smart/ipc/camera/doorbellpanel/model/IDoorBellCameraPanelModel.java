/*
 * Groups what the doorbell camera panel's presenter asks of its model. It covers device facts,
 * session setup and teardown, live preview, wireless wake, battery, Wi-Fi signal, clarity, sound,
 * talk, recording time and lifecycle. The getters answer at once, while each void request starts
 * work whose outcome arrives later.
 */
package com.tuya.smart.ipc.camera.doorbellpanel.model;

/** The doorbell camera panel's model as its presenter drives it; results come back as handler messages. */
public interface IDoorBellCameraPanelModel {
    String getDevId();

    String getDeviceName();

    String getProductId();

    int getSdkProvider();

    int getsdkProvider();

    boolean inOnline();

    boolean isShare();

    boolean isInitCamera();

    boolean isConnect();

    void generateCameraView(Object displayPanel);

    void requestCameraInfo();

    void connectIPC();

    void disconnectIPC();

    void playMonitor();

    void stopPlayMonitor();

    boolean isSupportWirelessWake();

    boolean isWirelessWake();

    void enableWirelessWake();

    boolean isSupportElectric();

    Object getElectricValue();

    int getElectricModelValue();

    void requestWifiSignal();

    int getVideoNum();

    void getVideoClarity();

    void setVideoClarity();

    void getMuteValue();

    void mute();

    void setUnMuteValue();

    boolean isMuting();

    int callMode();

    boolean isTalkBacking();

    void startTalkBack();

    void stopTalkBack();

    boolean isRecording();

    void stopVideoRecord(int operationType);

    void addRecordTimeCount();

    String getCurrentRecordTime();

    void stopRecordTime();

    /**
     * Lifecycle calls that the presenter passes on from its screen.
     */
    void onResume();

    void onPause();

    void onDestroy();
}
