/*
 * Keeps one parse bean per device id or group id and updates it in place from each bean's data
 * points, names and product.
 */
package com.tuya.smart.homepage.model.manager;

import com.tuya.smart.commonbiz.bean.ClientParseBean;
import com.tuya.smart.commonbiz.bean.IClientParseBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The parsed data points of the home's devices and groups, kept by devId or group id and
 * brought up to date with each bean's values.
 */
class ParseDataManager {
    /**
     * A ConcurrentHashMap, so lookups and puts from different threads don't corrupt the map.
     */
    private final Map<String, IClientParseBean> parseBeans = new ConcurrentHashMap<>();

    IClientParseBean updateDeviceParseData(DeviceBean deviceBean) {
        return update(deviceBean.getDevId(), deviceBean.getProductBean(), deviceBean.getDps(), deviceBean.getDpName());
    }

    IClientParseBean updateGroupParseData(GroupBean groupBean) {
        return update(String.valueOf(groupBean.getId()), TuyaHomeSdk.getDataInstance().getProductBean(groupBean.getProductId()), groupBean.getDps(), groupBean.getDpName());
    }

    IClientParseBean getDeviceParse(Object id) {
        return parseBeans.get(String.valueOf(id));
    }

    private IClientParseBean update(String id, com.tuya.smart.sdk.bean.ProductBean productBean, Map<String, Object> dps, Map<String, String> dpName) {
        // Without a product nothing is parsed or cached, and callers get null.
        if (productBean == null) {
            return null;
        }
        IClientParseBean bean = parseBeans.get(id);
        // The first sight creates the bean; later calls update the same object, so earlier holders
        // see the new values.
        if (bean == null) {
            bean = new ClientParseBean(productBean, dps, dpName);
            parseBeans.put(id, bean);
        } else {
            bean.update(productBean, dps, dpName);
        }
        return bean;
    }

    void clear() {
        parseBeans.clear();
    }
}
