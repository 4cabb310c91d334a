package com.tuya.smart.ipc.camera.doorbellpanel.view;

/** The plain doorbell page (the visitor's picture) as its presenter drives it. */
public interface IDoorBellView {
    void loadPicture(String url);

    void errorPictureStatue(String code, int status);
}
