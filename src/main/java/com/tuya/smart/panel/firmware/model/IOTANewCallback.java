/*
 * Callbacks that a firmware upgrade screen receives. Some report the check (showOTAInfo,
 * onCheckInfoFailed) and others a running upgrade (onUpdating, onProgress, onSuccess, onFailed),
 * which carry an int type for the upgrade an event concerns.
 */
package com.tuya.smart.panel.firmware.model;

import com.tuya.smart.android.device.bean.UpgradeInfoBean;

import java.util.List;

/**
 * What an upgrade screen shows of a device's firmware.
 */
public interface IOTANewCallback {

    interface IOTANewView {
        void onFailed(int type, String error, String code);

        void onSuccess(int type);

        void onProgress(int type, int progress);

        void showOTAInfo(List<UpgradeInfoBean> list, boolean hasNewVersion);

        void onUpdating(List<UpgradeInfoBean> list);

        void onCheckInfoFailed(String code, String error);
    }
}
