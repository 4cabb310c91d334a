/*
 * Builds the Bundle that a device panel is opened with. setBaseLaunchOption copies the common
 * fields of a DeviceBean, and the other setters add or overwrite one key each. A setter that
 * writes a key setBaseLaunchOption also writes, such as setName, wins if it is called later.
 * getBundle wraps the collected keys in a new outer Bundle.
 */
package com.tuya.smart.panel.base.bean;

import android.os.Bundle;

import com.tuya.smart.sdk.bean.DeviceBean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The launch options of a device panel: the device's data under "devInfo", as the JS app reads
 * them.
 */
public class DeviceLaunchOption {

    /**
     * Protected so that subclasses such as the group option can add their own keys to the same
     * bundle.
     */
    protected final Bundle devInfo = new Bundle();

    public void setBaseLaunchOption(DeviceBean deviceBean) {
        devInfo.putString("devId", deviceBean.getDevId());
        devInfo.putString("productId", deviceBean.getProductId());
        devInfo.putString("name", deviceBean.getName());
        devInfo.putString("icon", deviceBean.getIconUrl());
        devInfo.putString("schema", deviceBean.getSchema());
        devInfo.putString("verSw", deviceBean.getVerSw());
        devInfo.putString("category", deviceBean.getCategory());
        // Boolean.TRUE.equals makes a null flag count as false and avoids an unboxing
        // NullPointerException.
        devInfo.putBoolean("isShare", Boolean.TRUE.equals(deviceBean.getIsShare()));
        // Bundle.putSerializable takes a Serializable and the Map interface is not one, so the map
        // is copied into a HashMap. A null map becomes an empty one, so the key is always present.
        devInfo.putSerializable("dps", toHashMap(deviceBean.getDps()));
        devInfo.putSerializable("panelConfig", toHashMap(deviceBean.getPanelConfig()));
    }

    private static Serializable toHashMap(Map<String, Object> map) {
        // The copy is shallow: keys and values are shared with the source map, and only the map
        // itself is new.
        return map == null ? new HashMap<String, Object>() : new HashMap<>(map);
    }

    public void isOnline(Boolean online) {
        // A null value is stored as false, the same as for isShare.
        devInfo.putBoolean("isOnline", Boolean.TRUE.equals(online));
    }

    public void isLocalOnline(Boolean online) {
        devInfo.putBoolean("isLocalOnline", Boolean.TRUE.equals(online));
    }

    public void setAppId(int appId) {
        devInfo.putInt("appId", appId);
    }

    public void isVDevice(boolean vDevice) {
        devInfo.putBoolean("isVDevice", vDevice);
    }

    public void setHomeId(long homeId) {
        devInfo.putLong("homeId", homeId);
    }

    public void setRoomId(long roomId) {
        devInfo.putLong("roomId", roomId);
    }

    public void isAdmin(boolean admin) {
        devInfo.putBoolean("isAdmin", admin);
    }

    /**
     * Overwrites the "name" that setBaseLaunchOption took from the DeviceBean.
     */
    public void setName(String name) {
        devInfo.putString("name", name);
    }

    public void setGroupId(long groupId) {
        devInfo.putLong("groupId", groupId);
    }

    public void setNetworkType(String networkType) {
        devInfo.putString("networkType", networkType);
    }

    public void isUniversalPanel(boolean universalPanel) {
        devInfo.putBoolean("isUniversalPanel", universalPanel);
    }

    public Bundle getBundle() {
        // Each call makes a new outer bundle that holds devInfo under the key "devInfo".
        Bundle bundle = new Bundle();
        bundle.putBundle("devInfo", devInfo);
        return bundle;
    }
}
