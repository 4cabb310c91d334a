/*
 * Adapts the repository's upload callback to the interactor's own callback. modifyDeviceImg passes
 * the device id, name and file to uploadDeviceImg, then relays the uploaded URL on success or a
 * bare failure signal.
 */
package com.tuya.smart.panel.base.interactor.impl;

import com.tuya.smart.panel.base.interactor.ModifyDevInfoInteractor;
import com.tuya.smart.panel.base.interactor.repository.DeviceInfoRepository;

import java.io.File;

public class ModifyDevInfoInteractorImpl implements ModifyDevInfoInteractor {

    private final DeviceInfoRepository deviceInfoRepository;

    public ModifyDevInfoInteractorImpl(DeviceInfoRepository deviceInfoRepository) {
        this.deviceInfoRepository = deviceInfoRepository;
    }

    @Override
    public void modifyDeviceImg(String devId, String name,
                                File file, final ModifyDeviceImgCallback listener) {
        deviceInfoRepository.uploadDeviceImg(devId, name, file, new DeviceInfoRepository.UploadDeviceImgCallback() {
            @Override
            public void onUploadSuccess(String url) {
                // A null listener is allowed: the upload still runs, and its result is simply
                // dropped on both the success and the failure path.
                if (listener != null)
                    listener.onModifyDeviceImgSuccess(url);
            }

            @Override
            public void onUploadFailure() {
                if (listener != null)
                    listener.onModifyDeviceImgFailure();
            }
        });
    }
}
