package com.tuya.smart.panel.firmware.model;

import com.tuya.smart.android.device.bean.UpgradeInfoBean;

import java.util.List;

/**
 * The firmware of one device: checks, the upgrade, and when the last upgrade started.
 */
public interface IOTAModel {
    void updateCheck();

    void autoCheck();

    List<UpgradeInfoBean> getCheckResult();

    void otaNow();

    long getOTAStartTimeStamp();

    void clearOTAStartTimeStamp();

    void onDestroy();
}
