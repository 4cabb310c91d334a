/*
 * Plugs the Bluetooth presenter into the shared device-config page. This class adds nothing but
 * the choice of presenter.
 */
package com.tuya.smart.deviceconfig.bluetooth.activity;

import android.content.Context;

import com.tuya.smart.deviceconfig.base.activity.BaseDeviceConfigActivity;
import com.tuya.smart.deviceconfig.base.presenter.DeviceConfigPresenter;
import com.tuya.smart.deviceconfig.base.view.IDeviceConfigView;
import com.tuya.smart.deviceconfig.bluetooth.presenter.DeviceBluetoothConfigPresenter;

/**
 * Pairing a Bluetooth device: tips, then the Bluetooth scan (route bleScan).
 */
public class DeviceBluetoothConfigActivity extends BaseDeviceConfigActivity {
    @Override
    public DeviceConfigPresenter getPresenter(Context context, IDeviceConfigView view) {
        // Each call returns a new presenter bound to the given context and view.
        return new DeviceBluetoothConfigPresenter(context, view);
    }
}
