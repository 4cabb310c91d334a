package com.tuya.smart.bleconfig;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.api.module.ModuleApp;
import com.tuya.smart.bleconfig.activity.BLEScanActivity;
import com.tuya.smart.bleconfig.activity.BleWifiConfigActivity;
import com.tuya.smart.bleconfig.activity.SingleBleConfigActivity;

/**
 * The Bluetooth config module's routes: "bleScan" opens the scan screen, "single_ble_config" binds
 * a single Bluetooth device, "wifi_ble_normal_config" configures a Wi-Fi device over Bluetooth and
 * "ble_config_success" shows a config's result; each with the bundle's extras.
 */
public class BleConfigApp extends ModuleApp {

    @Override
    public void route(Context context, String target, Bundle bundle, int requestCode) {
        if ("bleScan".equals(target)) {
            start(context, new Intent(context, BLEScanActivity.class), bundle, requestCode);
        } else if ("wifi_ble_normal_config".equals(target) || "ble_config_success".equals(target)) {
            start(context, new Intent(context, BleWifiConfigActivity.class), bundle, requestCode);
        } else if ("single_ble_config".equals(target)) {
            start(context, new Intent(context, SingleBleConfigActivity.class), bundle, requestCode);
        }
    }

    private static void start(Context context, Intent intent, Bundle bundle, int requestCode) {
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (context instanceof Activity && requestCode > 0) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}
