/*
 * Answers questions about a device's firmware list by comparing each UpgradeInfoBean's status
 * code, and for the forced check also its upgrade type, with the codes of the upgrade enums. Every
 * list method stops at the first matching entry. The three status checks share hasStatus, which
 * treats a null list as no match, while isHardwareForceByList walks the list itself.
 */
package com.tuya.smart.panel.firmware.utils;

import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.panel.newota.contants.UpgradeStatusEnum;
import com.tuya.smart.panel.newota.contants.UpgradeTypeEnum;

import java.util.List;

/**
 * What a device's firmware list says: an upgrade to offer, a forced one, one running.
 */
public class FirmwareUtils {

    /**
     * Forced needs both conditions on one entry: it offers a new update and its type marks a
     * forced upgrade, so a forced type with any other status gives false.
     */
    public static boolean isHardwareForced(UpgradeInfoBean bean) {
        return bean.getUpgradeStatus() == UpgradeStatusEnum.NEW_UPDATE.getType()
                && bean.getUpgradeType() == UpgradeTypeEnum.HAS_FORCE_UPGRADE.getType();
    }

    public static boolean isHardwareForceByList(List<UpgradeInfoBean> list) {
        // The list must not be null here, since iterating null throws a NullPointerException; the
        // status checks go through hasStatus, which returns false for null instead.
        for (UpgradeInfoBean bean : list) {
            if (isHardwareForced(bean)) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasHardwareUpdateByList(List<UpgradeInfoBean> list) {
        return hasStatus(list, UpgradeStatusEnum.NEW_UPDATE);
    }

    public static boolean isHardwareUpdatingByList(List<UpgradeInfoBean> list) {
        return hasStatus(list, UpgradeStatusEnum.UPGRADING);
    }

    /** An NB device that was told to upgrade and will do so when it wakes. */
    public static boolean isNBDeviceStateByList(List<UpgradeInfoBean> list) {
        return hasStatus(list, UpgradeStatusEnum.HAS_SEND_COMMAND_FOR_NB_DEVICE);
    }

    /**
     * True as soon as one entry's status code equals the enum's code; a null or empty list gives
     * false.
     */
    private static boolean hasStatus(List<UpgradeInfoBean> list, UpgradeStatusEnum status) {
        if (list == null) {
            return false;
        }
        for (UpgradeInfoBean bean : list) {
            if (bean.getUpgradeStatus() == status.getType()) {
                return true;
            }
        }
        return false;
    }
}
