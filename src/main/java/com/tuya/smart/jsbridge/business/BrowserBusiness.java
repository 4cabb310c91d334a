/*
 * Builds requests for several backend APIs, each as an ApiParams at version 1.0, and hands them to
 * the inherited asynchronous request machinery, which reports back through the caller's
 * ResultListener. The token, call-count, domain-query and config calls deliver a raw JSONObject.
 * The host whitelist call instead parses its result into WhiteListData through the typed overload
 * at the bottom.
 */
package com.tuya.smart.jsbridge.business;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.jsbridge.data.WhiteListData;

public class BrowserBusiness extends Business {
    public void getToken(final ResultListener<JSONObject> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.token.get", "1.0");
        asyncRequest(apiParams, listener);
    }

    public void getTelServiceCount(final ResultListener<JSONObject> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.mobile.voice.times.count", "1.0");
        asyncRequest(apiParams, listener);
    }

    public void getBuyTelServiceQueue(final ResultListener<JSONObject> listener) {
        ApiParams apiParams = new ApiParams("tuya.ia.app.domain.query", "1.0");
        apiParams.putPostData("bizCode", "mobile_alarm");
        asyncRequest(apiParams, listener);
    }

    public void getConfigHost(final ResultListener<JSONObject> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.client.conf.get", "1.0");
        // This call always requires a session.
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, listener);
    }

    public void getHostWhiteList(final ResultListener<WhiteListData> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.client.url.conf.get", "1.0");
        // A session is required only when a user is logged in, so the whitelist can also be
        // fetched before login.
        apiParams.setSessionRequire(TuyaHomeSdk.getUserInstance().isLogin());
        asyncRequest(apiParams, WhiteListData.class, listener);
    }


    public <T> void asyncRequest(ApiParams apiParams, Class<T> clazz, Business.ResultListener<T> listener) {
        // Passes a null String as the extra argument of the inherited four-argument overload.
        asyncRequest(apiParams, clazz, (String) null, listener);
    }
}
