/*
 * Holds route names for UrlRouter, request failure codes and an intent extra key; the private
 * constructor blocks instances.
 */
package com.tuya.smart.homepage.utils;

public final class Constant {

    private Constant() {
    }

    public static final String ACTIVITY_ROOM_MANAGE = "room_manage";
    public static final String ACTIVITY_GROUP_DEV_LIST = "group";
    public static final String ACTIVITY_CLIENT_ORDER = "family_devices";
    public static final String LOCAL_KEY = "XXXXXXXXXXXXXXXX";
    /**
     * 设备请求失败的错误码
     */
    public static final int REQUEST_DEVICE_FAIL_ENV = -2;
    /**
     * 群组请求失败的错误码
     */
    public static final int REQUEST_GROUP_FAIL_NONE_DEVICES = -2;
    /**
     * Group failures: -2 means no devices and -3 means none online.
     */
    public static final int REQUEST_GROUP_FAIL_NONE_ONLINE = -3;

    public static final String EXTRA_GROUP_ID = "extra_group_id";
}
