/*
 * Wraps the product-info API call made for each scanned device. The call requires a session, and
 * its answer is parsed into ConfigProductInfoBean and delivered asynchronously to the listener.
 */
package com.tuya.smart.popup.business;

import android.text.TextUtils;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.popup.bean.ConfigProductInfoBean;

/**
 * 弹窗配网相关业务类
 */
public class BleConfigBusionss extends Business {

    /**
     * 查询产品信息
     *
     * @param productId  产品id
     * @param devUuid    设备uuid，mac为空时使用
     * @param mac        设备mac地址
     * @param resultCode 结果回调
     */
    public void getProductInfo(String productId, String devUuid, String mac, ResultListener<ConfigProductInfoBean> resultCode) {
        L.d("Business", "getProductInfo() called with: productId = [" + productId + "], devUuid = [" + devUuid + "], mac = [" + mac + "]");
        ApiParams apiParams = new ApiParams("tuya.m.product.info.get", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("productId", productId);
        // Only one identifier is sent. A non-empty mac wins and uuid goes as an empty string. With
        // a null or empty mac, the uuid is sent and mac is empty; for example, mac "" and uuid
        // "u1" posts uuid=u1.
        if (!TextUtils.isEmpty(mac)) {
            apiParams.putPostData("uuid", "");
            apiParams.putPostData("mac", mac);
        } else {
            apiParams.putPostData("uuid", devUuid);
            apiParams.putPostData("mac", "");
        }
        asyncRequest(apiParams, ConfigProductInfoBean.class, resultCode);
    }

}
