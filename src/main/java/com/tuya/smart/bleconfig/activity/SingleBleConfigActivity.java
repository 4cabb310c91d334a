package com.tuya.smart.bleconfig.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

import unnamed.BaseActivity;

/**
 * Route "single_ble_config" {key_uuid}: binds the Bluetooth device to the current home, then
 * answers with its device id, or the error of a device already bound elsewhere.
 */
public class SingleBleConfigActivity extends BaseActivity {
    private SingleBleBindDeviceFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout content = new FrameLayout(this);
        content.setId(android.R.id.custom);
        setContentView(content);
        if (savedInstanceState != null) {
            fragment = (SingleBleBindDeviceFragment) getSupportFragmentManager().findFragmentById(android.R.id.custom);
        }
        if (fragment == null) {
            fragment = new SingleBleBindDeviceFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(android.R.id.custom, fragment).commit();
        }
    }

    @Override
    public void onBackPressed() {
        if (fragment.onBackDown()) {
            super.onBackPressed();
        }
    }

    @Override
    public String getPageName() {
        return "SingleBleConfigActivity";
    }
}
