/*
 * Reports whether the phone can do Bluetooth LE and whether its adapter is switched on.
 */
package com.tuya.smart.bluemesh.util;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;

/** Whether the phone has Bluetooth LE, and whether Bluetooth is on. */
public class BluetoothUtils {
    public static boolean isBleSupported(Context context) {
        // Both the LE system feature and a default adapter are needed.
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)
                && BluetoothAdapter.getDefaultAdapter() != null;
    }

    public static boolean isBluetoothEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // No adapter gives false.
        return adapter != null && adapter.isEnabled();
    }
}
