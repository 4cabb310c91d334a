package com.tuya.smart.deviceconfig.ap.activity;

import android.content.Context;

import com.tuya.smart.deviceconfig.base.activity.BaseDeviceConfigActivity;
import com.tuya.smart.deviceconfig.base.presenter.DeviceConfigPresenter;
import com.tuya.smart.deviceconfig.base.view.IDeviceConfigView;
import com.tuya.smart.deviceconfig.ap.presenter.DeviceApConfigPresenter;

/**
 * Pairing in AP mode (the device opens its own hotspot): tips, Wi-Fi form, joining the hotspot, the run and its result.
 */
public class DeviceApConfigActivity extends BaseDeviceConfigActivity {
    @Override
    public DeviceConfigPresenter getPresenter(Context context, IDeviceConfigView view) {
        return new DeviceApConfigPresenter(context, view);
    }
}
