/*
 * Builds and parses home list item ids: "dev-" plus the device id, or "group-" plus the group id.
 * It also reports whether the build enables BLE or BLE mesh support through two boolean resources.
 */
package com.tuya.smart.homepage.utils;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.homepage.R;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

public final class ConfigUtil {

    private ConfigUtil() {
    }

    /**
     * 是否需要蓝牙设备支持、蓝牙MESH设备支持
     */
    public static boolean hasSupportBLE(Context ctx) {
        boolean isOpenBleMesh = ctx.getResources().getBoolean(R.bool.is_need_blemesh_support);
        boolean isOpenBle = ctx.getResources().getBoolean(R.bool.is_need_ble_support);
        return isOpenBle || isOpenBleMesh;
    }


    /**
     * 生成HomeItemUiBean的id的方式
     *
     * @param bean 设备bean
     * @return String id
     */
    public static String generateUIBeanID(DeviceBean bean) {
        return "dev-" + getClientId(bean);
    }

    /**
     * 生成HomeItemUiBean的id的方式
     *
     * @param bean 群组bean
     * @return String id
     */
    public static String generateUIBeanID(GroupBean bean) {
        return "group-" + getClientId(bean);
    }

    public static String getClientId(DeviceBean bean) {
        // A null bean gives an empty client id, so the generated id is just the prefix.
        return bean != null ? bean.getDevId() : "";
    }

    public static String getClientId(GroupBean bean) {
        return bean != null ? String.valueOf(bean.getId()) : "";
    }

    public static boolean isDevice(String id) {
        // Null or empty ids are neither devices nor groups.
        return TextUtils.isEmpty(id) ? false : id.startsWith("dev-");
    }

    public static boolean isGroup(String id) {
        return TextUtils.isEmpty(id) ? false : id.startsWith("group-");
    }

    public static String parseDevIdFromUIBeanId(String id) {
        if (TextUtils.isEmpty(id)) {
            // Expects an id that passed isDevice; the first four characters are dropped without
            // being checked. Example: "dev-abc" gives "abc".
            return "";
        } else {
            // strip the "dev-" prefix
            return id.substring(4);
        }
    }

    public static long parseGroupIdFromUIBeanId(String id) {
        if (TextUtils.isEmpty(id)) {
            // -1 marks an empty id. Example: "group-12" gives 12; a non-numeric remainder throws
            // NumberFormatException.
            return -1L;
        } else {
            // strip the "group-" prefix
            return Long.parseLong(id.substring(6));
        }
    }
}
