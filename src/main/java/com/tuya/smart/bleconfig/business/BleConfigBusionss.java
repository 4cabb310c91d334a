/*
 * Network requests for BLE configuration. Each is built as an ApiParams with a session required
 * and sent through Business.asyncRequest, with the response bean class and the caller's listener.
 */
package com.tuya.smart.bleconfig.business;

import android.text.TextUtils;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.blemesh.bean.BLEUpgradeInfoBean;
import com.tuya.smart.bleconfig.bean.ConfigProductInfoBean;

public class BleConfigBusionss extends Business {


    public void getProductInfo(String productId, String uuid, String mac, ResultListener<ConfigProductInfoBean> listener) {
        L.d("Business", "getProductInfo() called with: " + "productId = [" + productId + "], devUuid = [" + uuid + "], mac = [" + mac + "]");
        ApiParams apiParams = new ApiParams("tuya.m.product.info.get", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("productId", productId);
        // A non-empty mac takes precedence and is sent with an empty uuid. Otherwise the uuid is
        // sent with an empty mac, so the device is always named exactly one way.
        if (!TextUtils.isEmpty(mac)) {
            apiParams.putPostData("uuid", "");
            apiParams.putPostData("mac", mac);
        } else {
            apiParams.putPostData("uuid", uuid);
            apiParams.putPostData("mac", "");
        }
        asyncRequest(apiParams, ConfigProductInfoBean.class, listener);
    }


    public void bleFirmwareUpgradeCheck(String devId, String ownerId, String productKey, Business.ResultListener<BLEUpgradeInfoBean> listener) {
        ApiParams apiParams = new ApiParams("s.m.upgrade.info", "2.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId", devId);
        // The ownerId argument is sent under the gwId key.
        apiParams.putPostData("gwId", ownerId);
        apiParams.putPostData("productKey", productKey);
        asyncRequest(apiParams, BLEUpgradeInfoBean.class, listener);
    }
}
