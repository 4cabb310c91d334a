package com.tuya.smart.camera.wifiswitch.view;

/** The camera joining another network: joined, refused, or no answer in time. */
public interface IWifiLinkingView {
    void linkSuccess();
    void linkFail();
    void overTime();
}
