package com.tuya.smart.camera.wifiswitch.view;

import com.tuya.smart.camera.wifiswitch.bean.WifiValueBean;

/** The network the camera is on now. */
public interface IDeviceMessageView {
    void updateText(WifiValueBean value);
    void showErrorDialog();
}
