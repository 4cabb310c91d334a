/*
 * Reads and saves a panel's custom properties in the cloud. The params helper builds the shared
 * session-bound v1.0 request with the target type and resource id. Both calls are asynchronous and
 * answer through the listener.
 */
package com.tuya.smart.rnplugin.tyrctpanelmanager.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;

import java.util.Map;

/**
 * The custom properties a panel keeps in the cloud for a device (type 0) or a group (type 1).
 */
public class RNPanelBusiness extends Business {

    private static ApiParams params(String api, int type, String resId) {
        ApiParams params = new ApiParams(api, "1.0");
        params.setSessionRequire(true);
        // type and resId together name the device or group whose properties are meant.
        params.putPostData("type", type);
        params.putPostData("resId", resId);
        return params;
    }

    public void getDeviceProperty(int type, String resId, ResultListener<Map> listener) {
        // The properties come back as an untyped Map.
        asyncRequest(params("tuya.m.device.property.get", type, resId), Map.class, listener);
    }

    public void saveDeviceProperty(int type, String resId, String code, String value, ResultListener<Boolean> listener) {
        ApiParams params = params("tuya.m.device.property.save", type, resId);
        params.putPostData("code", code);
        params.putPostData("value", value);
        // The listener gets the cloud's Boolean answer to the save.
        asyncRequest(params, Boolean.class, listener);
    }
}
