/*
 * Contract for replacing a device's icon with a local image file; the outcome comes back through
 * ModifyDeviceImgCallback, with the new icon URL on success.
 */
package com.tuya.smart.panel.base.interactor;

import java.io.File;

/**
 * Changes a device's icon to a picture.
 */
public interface ModifyDevInfoInteractor {

    interface ModifyDeviceImgCallback {
        void onModifyDeviceImgSuccess(String url);

        void onModifyDeviceImgFailure();
    }

    void modifyDeviceImg(String devId, String name, File file, ModifyDeviceImgCallback callback);
}
