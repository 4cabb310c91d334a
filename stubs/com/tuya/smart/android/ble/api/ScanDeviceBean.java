// Stand-in for Tuya device SDK: com.tuya.smart.android.ble.api.ScanDeviceBean.
package com.tuya.smart.android.ble.api;

public class ScanDeviceBean {
}
