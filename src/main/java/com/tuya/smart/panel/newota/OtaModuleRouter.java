/*
 * Holds string keys for the upgrade module (a route name, a device id key and a night theme key)
 * and cannot be instantiated.
 */
package com.tuya.smart.panel.newota;

/**
 *
 * 升级模块参数
 */
public final class OtaModuleRouter {

    public static final String ACTIVITY_UPDATE_OTA = "update_firmware";
    public static final String DEVICE_ID = "devId";
    public static final String NIGHT_THEME = "isNight";

    private OtaModuleRouter() {
    }
}
