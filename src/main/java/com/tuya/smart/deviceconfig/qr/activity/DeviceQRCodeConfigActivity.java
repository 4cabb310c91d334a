/*
 * Hosts the QR pairing flow in one container. It starts with the bind fragment, given the scanned
 * uuid, and swaps to the shared result fragment when the event bus posts the QR add-success
 * switch. Back presses go to the shown fragment first. The page is registered on the bus from
 * initData until onDestroy.
 */
package com.tuya.smart.deviceconfig.qr.activity;

import android.os.Bundle;

import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.base.activity.ConfigBaseActivity;
import com.tuya.smart.deviceconfig.base.eventbus.event.DevConfigChangeFragmentEvent;
import com.tuya.smart.deviceconfig.base.eventbus.model.DevConfigSwitchFragmentEventModel;
import com.tuya.smart.deviceconfig.base.fragment.BindDeviceSuccessFragment;
import com.tuya.smart.deviceconfig.qr.fragment.QRCodeBindDeviceFragment;
import com.tuya.smart.deviceconfig.utils.Constants;
import com.tuya.smart.sdk.TuyaSdk;

import unnamed.BaseFragment;

/**
 * Pairing the device whose QR code was scanned (its uuid comes as extra_device_qrcode_uuid): the
 * run, then the result page (code 16).
 */
public class DeviceQRCodeConfigActivity extends ConfigBaseActivity implements DevConfigChangeFragmentEvent {

    @Override
    protected int getLayoutId() {
        return R.layout.config_activity_fragment_host;
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.config_add_device);
    }

    @Override
    protected void initData() {
        TuyaSdk.getEventBus().register(this);
        Bundle args = new Bundle();
        // The uuid changes key on the way: it is read as the activity extra and passed to the
        // fragment as INTENT_CONFIG_DEV_UUID. A missing extra passes null.
        args.putString("INTENT_CONFIG_DEV_UUID", getIntent().getStringExtra(Constants.EXTRA_DEVICE_QRCDODE_UUID));
        QRCodeBindDeviceFragment fragment = new QRCodeBindDeviceFragment();
        fragment.setArguments(args);
        show(fragment);
    }

    private void show(BaseFragment fragment) {
        // Replaces the container's fragment. commitAllowingStateLoss does not throw after the
        // state is saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_config_content, fragment).commitAllowingStateLoss();
    }

    @Override
    public void onEventMainThread(DevConfigSwitchFragmentEventModel model) {
        // Any other switch status is ignored here.
        if (model.getSwitchStatus() == DevConfigSwitchFragmentEventModel.SWITCH_TO_QRCODE_DEV_ADD_SUCCESS) {
            show(new BindDeviceSuccessFragment());
        }
    }

    @Override
    public void onBackPressed() {
        // The cast assumes the container holds a BaseFragment, which holds for both fragments this
        // page shows.
        BaseFragment current = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.fl_config_content);
        // Leaves only when no fragment is shown, or the fragment returns true from onBackDown.
        // False keeps the page open.
        if (current == null || current.onBackDown()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Matches the register in initData.
        TuyaSdk.getEventBus().unregister(this);
        super.onDestroy();
    }
}
