/*
 * Hosts the Wi-Fi config run in a single fragment container and returns its outcome to the caller.
 * The error route shows WifiDeviceSuccessFragment alone, with the intent's extras. Otherwise
 * WiFiConfigPresenter drives the steps: it adds and replaces fragments through initFragment and
 * replaceFragment and finishes through onConfigResult.
 */
package com.tuya.smart.bleconfig.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.tuya.smart.bleconfig.presenter.WiFiConfigPresenter;
import com.tuya.smart.bleconfig.view.IWifiContract;

import unnamed.BaseActivity;

/**
 * Route "wifi_ble_normal_config" {key_uuid, key_support_5G}: the Wi-Fi network to join, the config
 * over Bluetooth, then the result page, which answers the device added. Route "ble_config_success"
 * {key_error_*}: the result page alone, for a device that another account has bound.
 */
public class BleWifiConfigActivity extends BaseActivity implements IWifiContract.View {
    private IWifiContract.Presenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout content = new FrameLayout(this);
        // Every fragment is added to, and replaced in, this id.
        content.setId(android.R.id.custom);
        setContentView(content);
        Intent intent = getIntent();
        if (intent.hasExtra("key_error_code")) {
            WifiDeviceSuccessFragment result = new WifiDeviceSuccessFragment();
            result.setArguments(intent.getExtras());
            initFragment(result);
            // No presenter is made on this path, so the field stays null and onDestroy skips
            // destroy.
            return;
        }
        // The presenter is not kept here; the field is filled through setPresenter, which must
        // have run before start() below.
        new WiFiConfigPresenter(this, this, intent.getStringExtra("key_uuid"), intent.getBooleanExtra("key_support_5G", false));
        presenter.start();
    }

    @Override
    public void setPresenter(IWifiContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void initFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().add(android.R.id.custom, fragment).commit();
    }

    @Override
    public void replaceFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(android.R.id.custom, fragment).commit();
    }

    @Override
    public void onConfigResult(boolean success, String msg, String devId, String uuid, String deviceName) {
        Intent data = new Intent();
        data.putExtra("key_deviceId", devId);
        data.putExtra("key_uuid", uuid);
        data.putExtra("key_deviceName", deviceName);
        data.putExtra("key_msg", msg);
        // The result is RESULT_OK whatever success is; BLEScanActivity tells outcomes apart by
        // key_deviceId, then by key_error_code.
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.destroy();
        }
    }

    @Override
    public String getPageName() {
        return "BleWifiConfigActivity";
    }
}
