/*
 * Builds a DeviceBean from a group's cached fields, so code written for devices can drive a group
 * panel. Data points, keys, product id, name and icon are copied across from the group.
 */
package com.tuya.smart.rnplugin.tyrctpanelmanager.utils;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.sdk.bean.ProductBean;

public class PanelUtils {

    public static DeviceBean getDeviceBeanInstance(GroupBean groupBean) {
        ProductBean productBean = TuyaHomeSdk.getDataInstance().getProductBean(groupBean.getProductId());
        DeviceBean deviceBean = new DeviceBean();
        // The device id is the group id as a decimal string, e.g. group 305 becomes "305".
        deviceBean.setDevId(groupBean.getId() + "");
        deviceBean.setDps(groupBean.getDps());
        deviceBean.setIsShare(groupBean.isShare());
        deviceBean.setLocalKey(groupBean.getLocalKey());
        deviceBean.setProductId(groupBean.getProductId());
        deviceBean.setTime(groupBean.getTime());
        deviceBean.setPv(groupBean.getPv());
        deviceBean.setProductBean(productBean);
        // The bean is always marked online, and nothing from the group is consulted for this flag.
        deviceBean.setIsOnline(true);
        deviceBean.setName(groupBean.getName());
        deviceBean.setIconUrl(groupBean.getIconUrl());
        // The panel config comes from the group's product in the SDK cache, when it is cached.
        if (productBean != null) {
            deviceBean.setPanelConfig(productBean.getPanelConfig());
        }
        deviceBean.setDpCodes(groupBean.getDpCodes());

        return deviceBean;
    }
}
