package com.tuya.smart.ipc.camera.doorbellpanel.view;

/** The doorbell panel's control board as its presenter drives it. */
public interface IControlBoardView {
    /** Record or talk started or stopped: the buttons show the model's state again. */
    void updateUIStatus();

    void gotoPhotosActivity(String devId);

    void gotoMonitionMonitorActivity(String devId);
}
