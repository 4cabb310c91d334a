package com.tuya.smart.camera.blackpanel.view;

/** Runs once the user has confirmed stopping a recording in progress (or at once when none runs). */
public interface RecordDialogConfirmCallback {
    void onConfirm();
}
