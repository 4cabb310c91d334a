package com.tuya.smart.panel.base.interactor.repository;

import java.io.File;

/**
 * A device's picture: uploads it and makes it the device's icon.
 */
public interface DeviceInfoRepository {

    interface UploadDeviceImgCallback {
        void onUploadSuccess(String url);

        void onUploadFailure();
    }

    void uploadDeviceImg(String prefix, String devId, File file, UploadDeviceImgCallback callback);
}
