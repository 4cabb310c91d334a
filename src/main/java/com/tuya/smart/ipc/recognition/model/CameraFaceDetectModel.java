package com.tuya.smart.ipc.recognition.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;

/** The face list's camera: whether it recognizes faces, and whether the list is in edit mode (isOpenFace). */
public class CameraFaceDetectModel extends BaseFaceModel {
    public enum AIRecognitionState {SUPPORT, NOT_SUPPORT}

    private boolean openFace;

    public CameraFaceDetectModel(Context context, SafeHandler handler, String devId) {
        super(context, devId, handler);
    }

    public AIRecognitionState getRecognitionState() {
        return cameraManager != null && cameraManager.isSupportFaceRecognition() ? AIRecognitionState.SUPPORT : AIRecognitionState.NOT_SUPPORT;
    }

    public boolean isOpenFace() {
        return openFace;
    }

    public void setOpenFace(boolean openFace) {
        this.openFace = openFace;
    }
}
