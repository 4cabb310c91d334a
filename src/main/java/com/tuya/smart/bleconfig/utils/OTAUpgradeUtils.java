/*
 * Answers yes-or-no questions about a device's firmware offers by scanning the list for the first
 * entry that matches. Each method returns false for an empty list.
 */
package com.tuya.smart.bleconfig.utils;

import com.tuya.smart.android.blemesh.bean.BLEUpgradeBean;

import java.util.List;

/**
 * Reads firmware offers: upgradeStatus 1 (or 2, running) is an upgrade to have; upgradeType 2 forces
 * it, 0 reminds of it.
 */
public class OTAUpgradeUtils {

    public static boolean isHasUpgrade(List<BLEUpgradeBean> beans) {
        for (BLEUpgradeBean bean : beans) {
            if (bean.getUpgradeStatus() == 1 || bean.getUpgradeStatus() == 2) return true;
        }
        return false;
    }

    public static boolean isForceUpgrade(List<BLEUpgradeBean> beans) {
        return hasType(beans, 2);
    }

    public static boolean isRemindUpgrade(List<BLEUpgradeBean> beans) {
        return hasType(beans, 0);
    }

    /**
     * Only offers with status 1 count here. An upgrade already running (status 2) makes
     * isHasUpgrade true but neither forced nor reminded; status 1 with type 2 makes isForceUpgrade
     * true.
     */
    private static boolean hasType(List<BLEUpgradeBean> beans, int upgradeType) {
        for (BLEUpgradeBean bean : beans) {
            if (bean.getUpgradeStatus() == 1 && bean.getUpgradeType() == upgradeType) return true;
        }
        return false;
    }
}
