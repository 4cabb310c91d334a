/*
 * Wraps mesh-related server requests. Each method builds ApiParams from an API name and version,
 * marks the session as required, adds the post fields and sends the request asynchronously, so the
 * parsed result reaches the given listener later rather than being returned.
 */
package com.tuya.smart.bluemesh.business;

import android.text.TextUtils;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.deviceconfig.base.bean.GwInfoBean;
import com.tuya.smart.deviceconfig.base.bean.ProductInfoBean;

import java.util.List;
import java.util.Map;

public class BluemeshBusiness extends Business {


    public void getMeshGroupLocalId(String meshId, ResultListener<String> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.device.ble.mesh.local.id.alloc", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("meshId", meshId);
        asyncRequest(apiParams, String.class, listener);
    }

    /**
     * Version 2.0 of the same allocation API adds a type field, and the mesh code is still sent
     * under the meshId key.
     */
    public void getMeshGroupLocalId(String meshCode,String type, ResultListener<String> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.device.ble.mesh.local.id.alloc", "2.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("meshId", meshCode);
        apiParams.putPostData("type", type);
        asyncRequest(apiParams, String.class, listener);
    }

    public void getProductName(String productId, final ResultListener<String> resultListener) {
        ApiParams apiParams = new ApiParams("tuya.m.product.name.get", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("productId", productId);
        this.asyncRequest(apiParams, String.class, resultListener);
    }

    /**
     * asyncHashMap parses the response as a map from id to GwInfoBean.
     */
    public void getGwInfo(List<String> ids, ResultListener<Map<String,GwInfoBean>> listener){
        ApiParams apiParams = new ApiParams("s.m.product.map.get", "2.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("ids", ids);
        this.asyncHashMap(apiParams, GwInfoBean.class, listener);
    }

    public void getProductInfo(String productId, String uuid,String mac, ResultListener<ProductInfoBean> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.product.info.get", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("productId", productId);
        // Only one of mac and uuid is sent filled in. With a non-empty mac, uuid is sent as an
        // empty string; with a null or empty mac, uuid is sent and mac is empty.
        if(!TextUtils.isEmpty(mac)){
            apiParams.putPostData("uuid", "");
            apiParams.putPostData("mac", mac);
        }else {
            apiParams.putPostData("uuid", uuid);
            apiParams.putPostData("mac", "");
        }

        this.asyncRequest(apiParams, ProductInfoBean.class, listener);
    }

    public void getDeviceProperty(String devId,String nodeId, ResultListener<Map> listenr) {
        ApiParams apiParams = new ApiParams("s.m.dev.property.get", "1.0");
        // The devId argument goes under the gwId key and nodeId goes under devId, and the response
        // is parsed as a raw Map.
        apiParams.putPostData("gwId", devId);
        apiParams.putPostData("devId", nodeId);
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, Map.class, listenr);
    }

}
