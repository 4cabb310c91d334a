package com.tuya.smart.deviceconfig.camera.activity;

import android.content.Context;

import com.tuya.smart.deviceconfig.base.activity.BaseDeviceConfigActivity;
import com.tuya.smart.deviceconfig.base.presenter.DeviceConfigPresenter;
import com.tuya.smart.deviceconfig.base.view.IDeviceConfigView;
import com.tuya.smart.deviceconfig.camera.presenter.DeviceCameraConfigPresenter;

/**
 * Pairing a camera by QR code: tips, Wi-Fi form, help, the code to show the camera, the run and its result.
 */
public class DeviceCameraConfigActivity extends BaseDeviceConfigActivity {
    @Override
    public DeviceConfigPresenter getPresenter(Context context, IDeviceConfigView view) {
        return new DeviceCameraConfigPresenter(context, view);
    }
}
