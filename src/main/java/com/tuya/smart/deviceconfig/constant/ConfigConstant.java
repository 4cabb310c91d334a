/*
 * Static, non-instantiable holder for state shared across the configuration screens. It keeps
 * preference key names, the BLE-Wi-Fi and interaction flags, the current Wi-Fi SSID and password,
 * the hotspot SSID and the current home's room list. It also caches a CategoryLevelThirdBean that
 * is mirrored to PreferenceCache as JSON. Values live in static fields, so they persist across
 * screens until they are overwritten.
 */
package com.tuya.smart.deviceconfig.constant;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.deviceconfig.base.bean.CategoryLevelThirdBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetRoomListCallback;

import java.util.ArrayList;
import java.util.List;

import unnamed.PreferenceCache;

public final class ConfigConstant {

    private ConfigConstant() {
    }

    public static final String HAS_CONFIRM_CONFIG_GUIDE_STEP_FIRST = "guide_first";
    public static final String HAS_CONFIRM_CONFIG_GUIDE_STEP_SECOND = "guide_second";
    public static final String PASSWORD = "password";
    public static final String SSID = "ssid";
    public static final String TOKEN = "token";
    public static final String WRAPPER_DEVICE_TYPE_CONFIG_JSON = "wrapper_device_type_config_json";
    public static final String TY_WIFI_PASSWD = "TY_WIFI_PASSWD";

    /**
     * Set to false by BleScanServiceManager.startBleWifiAction when it starts setup directly for a
     * single found device.
     */
    private static boolean fromBleWifiScanPop;

    public static boolean isIsFrombleWifiScanPop() {
        return fromBleWifiScanPop;
    }

    public static void setIsFrombleWifiScanPop(boolean value) {
        ConfigConstant.fromBleWifiScanPop = value;
    }

    /**
     * Public and mutable. The list stays empty until an initRoomList query succeeds.
     */
    public static List<RoomBean> roomBeans = new ArrayList<>();


    /**
     * Asynchronous: returns at once, and the rooms arrive later in the callback. Callers must not
     * expect getRoomList to be filled right after this call.
     */
    public static void initRoomList() {
        TuyaHomeSdk.newHomeInstance(((AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName())).getCurrentHomeId()).queryRoomList(new ITuyaGetRoomListCallback() {
            @Override
            public void onSuccess(List<RoomBean> roomBeanList) {
                // Clears and refills the same list object, so any reference already taken from
                // getRoomList sees the new rooms.
                roomBeans.clear();
                roomBeans.addAll(roomBeanList);
            }

            @Override
            public void onError(String errorCode, String error) {

            }
        });

    }

    /**
     * Returns the live shared list, not a copy; changes made by callers affect every other reader.
     */
    public static List<RoomBean> getRoomList() {
        return roomBeans;
    }

    /**
     * Looks up the family service on every call, so the value follows the currently selected home.
     */
    public static long getHomeId() {
        return ((AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName())).getCurrentHomeId();
    }


    private static boolean useNewInterAction = false;

    public static boolean isIsUseNewInterAction() {
        return useNewInterAction;
    }

    public static void setIsUseNewInterAction(boolean value) {
        ConfigConstant.useNewInterAction = value;
    }

    private static String currentSsid;

    public static String getCurrentSsid() {
        return currentSsid;
    }

    public static void setCurrentSsid(String ssid) {
        currentSsid = ssid;
    }


    private static String currentPass;

    public static String getCurrentPass() {
        return currentPass;
    }

    public static void setCurrentPass(String pass) {
        currentPass = pass;
    }

    private static CategoryLevelThirdBean levelThirdBean;

    public static CategoryLevelThirdBean getLevelThirdBean() {
        // Lazily reloads from preferences on first use. While the field stays null, every call
        // parses the stored JSON again.
        if (levelThirdBean == null) {
            levelThirdBean = JSONObject.parseObject(
                    PreferenceCache.getString(WRAPPER_DEVICE_TYPE_CONFIG_JSON),
                    CategoryLevelThirdBean.class);
        }
        return levelThirdBean;
    }

    public static String hotspotSsid;

    public static String getHotspotSsid() {
        return hotspotSsid;
    }
    public static void setHotspotSsid(String ssid) {
         hotspotSsid=ssid;
    }

    public static void setLevelThirdBean(CategoryLevelThirdBean bean) {
        // Writes to preferences before the memory field, so a later process can restore the bean
        // through getLevelThirdBean.
        PreferenceCache.set(WRAPPER_DEVICE_TYPE_CONFIG_JSON, JSONObject.toJSONString(bean));
        levelThirdBean = bean;
    }
}
