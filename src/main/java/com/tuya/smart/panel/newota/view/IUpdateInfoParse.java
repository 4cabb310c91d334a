package com.tuya.smart.panel.newota.view;

import com.tuya.smart.android.device.bean.UpgradeInfoBean;

import java.util.List;

/**
 * Gets a device's firmware list, or the error of asking for it.
 */
public interface IUpdateInfoParse {
    void onReceivedInfo(List<UpgradeInfoBean> list);

    void onError(String errorCode, String errorMsg);
}
