/*
 * Reports whether Bluetooth is on by reading the state of the default adapter, which is fetched
 * once and cached in a static field.
 */
package com.tuya.smart.bleconfig.utils;

import android.bluetooth.BluetoothAdapter;

public class CUtils {

    private static BluetoothAdapter adapter;

    public static boolean isBluetoothEnabled() {
        return getAdapterState() == BluetoothAdapter.STATE_ON;
    }

    private static int getAdapterState() {
        // A missing adapter or any exception gives 0, which is not STATE_ON, so isBluetoothEnabled
        // returns false.
        int state = 0;
        try {
            BluetoothAdapter bluetoothAdapter = getBluetoothAdapter();
            return (bluetoothAdapter != null ? bluetoothAdapter.getState() : state);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static BluetoothAdapter getBluetoothAdapter() {
        // While the lookup returns null it is repeated on each call.
        if (adapter == null) {
            adapter = BluetoothAdapter.getDefaultAdapter();
        }

        return adapter;
    }

}
