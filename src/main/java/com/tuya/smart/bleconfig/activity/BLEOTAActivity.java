package com.tuya.smart.bleconfig.activity;

import android.widget.Button;

import com.tuya.smart.bleconfig.presenter.NewFirmwareUpgradeBLEPresenter;
import com.tuya.smart.panel.newota.activity.OtaUpdateActivity;
import com.tuya.smart.panel.newota.presenter.OTAPresenter;

/**
 * A Bluetooth device's firmware upgrade (extra devId): the offers of the device and its gateway,
 * then each package fetched, checked and installed over Bluetooth in turn, with the progress.
 * The page is OtaUpdateActivity's; only the presenter and the button's action differ.
 */
public class BLEOTAActivity extends OtaUpdateActivity {

    @Override
    protected OTAPresenter startPresenter(String devId, Button operation) {
        NewFirmwareUpgradeBLEPresenter ble = new NewFirmwareUpgradeBLEPresenter(this, devId, this);
        operation.setOnClickListener(v -> ble.downloadUpgradePackage());
        ble.check();
        return ble;
    }
}
