package com.tuya.smart.deviceconfig.sub.activity;

import android.content.Context;

import com.tuya.smart.deviceconfig.base.activity.BaseDeviceConfigActivity;
import com.tuya.smart.deviceconfig.base.presenter.DeviceConfigPresenter;
import com.tuya.smart.deviceconfig.base.view.IDeviceConfigView;
import com.tuya.smart.deviceconfig.sub.presenter.DeviceGWSubConfigPresenter;

/**
 * Adding sub-devices (Zigbee, 433) to the gateway of the "devid" extra: tips, then the run and
 * its result.
 */
public class DeviceGWSubConfigActivity extends BaseDeviceConfigActivity {
    @Override
    public DeviceConfigPresenter getPresenter(Context context, IDeviceConfigView view) {
        DeviceGWSubConfigPresenter presenter = new DeviceGWSubConfigPresenter(context, view);
        presenter.setDevId(getIntent().getStringExtra("devid"));
        return presenter;
    }
}
