package com.tuya.smart.ipc.panelmore.view;

/** A camera settings page that shows a wait while the camera takes a value. */
public interface ICameraLoadView {
    void showLoading();

    void hideLoading();
}
