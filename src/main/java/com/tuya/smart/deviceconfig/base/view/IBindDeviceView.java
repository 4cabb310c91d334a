package com.tuya.smart.deviceconfig.base.view;

/**
 * The page that shows a pairing run: progress, device found, device bound, done.
 */
public interface IBindDeviceView {
    void showProgressAnimation();

    void showDeviceFindTip(String devId);

    void showBindDeviceSuccessTip();

    void showSuccessView();
}
