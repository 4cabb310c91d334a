/*
 * Carries the AP SSID setting read from asset_resource.json, which BindDeviceUtils splits on "|".
 */
package com.tuya.smart.deviceconfig.utils;

public class StringAssets {
    private String apModeSsid;
    public String getAp_mode_ssid() {
        return apModeSsid;
    }
    public void setAp_mode_ssid(String apModeSsid) {
        this.apModeSsid = apModeSsid;
    }
}
