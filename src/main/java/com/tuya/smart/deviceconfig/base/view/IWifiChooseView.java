package com.tuya.smart.deviceconfig.base.view;

/**
 * The form where the user picks the Wi-Fi the device joins and types its password.
 */
public interface IWifiChooseView {
    String getSSID();

    String getPwd();

    void showSSID(String ssid);

    void setWifiPass(String password);

    void showNoWifi();

    void useOtherWifi();

    void showButtonLoading(boolean isLoading);

    boolean getLocationPermission();

    boolean getIsInitativeCheck();
}
