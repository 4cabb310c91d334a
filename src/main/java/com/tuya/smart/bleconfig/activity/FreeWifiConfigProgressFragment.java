package com.tuya.smart.bleconfig.activity;

/** The progress page of the free Wi-Fi config over Bluetooth: the same run, arguments as its parent's. */
public class FreeWifiConfigProgressFragment extends WifiConfigProgressFragment {
}
