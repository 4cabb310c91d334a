package com.tuya.smart.camera.base.callback;

/** The answer to "stop the recording first?": stopped, or go on. */
public interface RecordCallback {
    void onStop();

    void onContinue();
}
