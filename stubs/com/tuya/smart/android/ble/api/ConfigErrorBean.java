// Stand-in for Tuya device SDK: com.tuya.smart.android.ble.api.ConfigErrorBean.
package com.tuya.smart.android.ble.api;

public class ConfigErrorBean {
}
