package com.tuya.smart.ipc.camera.doorbellpanel.view;

/** A doorbell's incoming call as its presenter drives it. */
public interface IDoorBellDirectCameraView {
    void showCameraInfoConnect(String tip);

    void showCameraInfoFailed();

    /** The video plays; accepted once the first talk has started. */
    void showCameraPlayView(boolean accepted);

    void showSpeakView(boolean talking);

    void showSpeakerOpera(boolean ok);
}
