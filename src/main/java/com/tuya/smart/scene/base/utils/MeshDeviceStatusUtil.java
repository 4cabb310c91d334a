package com.tuya.smart.scene.base.utils;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * Online state of mesh devices.
 */
public class MeshDeviceStatusUtil {

    /**
     * Whether a mesh device is reachable through the cloud: itself online, and its gateway (the
     * parent device) online when it has one.
     */
    public static boolean isMeshDevWifiOnline(DeviceBean deviceBean) {
        if (deviceBean == null || !deviceBean.getIsOnline()) {
            return false;
        }
        DeviceBean gateway = deviceBean.getParentId() == null ? null : TuyaHomeSdk.getDataInstance().getDeviceBean(deviceBean.getParentId());
        return gateway == null || gateway.getIsOnline();
    }
}
