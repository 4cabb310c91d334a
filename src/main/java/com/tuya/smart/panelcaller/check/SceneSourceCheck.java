/*
 * When a non-zero scene is given, fetches the product's UI info for that scene from the
 * tuya.p.ui.info.get API and passes on a copy of the device that carries it. If a cached copy
 * exists under productId_scene, it is sent on at once while the request still runs to refresh the
 * cache. Without a cache, the device goes on only after a successful response. infoLoaded makes
 * later check calls pass with 2, and onCancel cancels the pending request.
 */
package com.tuya.smart.panelcaller.check;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.panelcaller.R;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.UiInfo;
import com.tuya.smart.utils.ToastUtil;

import unnamed.CacheStore;

public class SceneSourceCheck extends BaseClickDeal<DeviceBean> {
    Business business;
    Bundle sceneBundle;
    Activity activity;
    /**
     * Once set, later check calls return 2 at once, so the request runs at most once per
     * instance.
     */
    boolean infoLoaded;

    public SceneSourceCheck(Activity activity, Bundle sceneBundle) {
        this.sceneBundle = sceneBundle;
        this.activity = activity;
    }

    @Override
    void onCancel() {
        if (business != null) {
            business.cancelAll();
        }

    }

    @Override
    int check(DeviceBean devResp) {
        if (devResp == null || TextUtils.isEmpty(devResp.getDevId())) {
            ToastUtil.showToast(activity, R.string.no_device_found);
            return 4;
        }
        // Passes with 2 when info is already loaded, or when the scene is missing, empty or "0".
        if (infoLoaded || (sceneBundle == null || TextUtils.isEmpty(sceneBundle.getString("scene")) || "0".equals(sceneBundle.getString("scene")))) {
            return 2;
        }
        String scene = sceneBundle.getString("scene");
        // The cache key is productId + "_" + scene; for example, product "p1" and scene "3" give
        // "p1_3".
        boolean isUiInfoCacheExist = !TextUtils.isEmpty(CacheStore.getString(devResp.getProductId() + "_" + scene));
        requestUiInfo(devResp, scene, isUiInfoCacheExist);
        return 0;
    }

    private void requestUiInfo(final DeviceBean devResp, final String scene, final boolean isUiInfoCacheExist) {
        business = new Business();
        ApiParams apiParams = new ApiParams("tuya.p.ui.info.get", "1.0");
        apiParams.putPostData("pid", devResp.getProductId());
        try {
            // A scene that is not an integer leaves out the scene parameter, and the parse
            // exception is ignored.
            apiParams.putPostData("scene", Integer.valueOf(scene));
        } catch (Exception ex) {
        }
        business.asyncRequest(apiParams, new Business.ResultListener<JSONObject>() {
            @Override
            public void onFailure(BusinessResponse response, JSONObject bizResult, String apiName) {
                // Failure still marks the info as loaded. The toast shows only when nothing cached
                // was sent on, and deal is not called.
                infoLoaded = true;
                if (!isUiInfoCacheExist) {
                    ToastUtil.showToast(activity, response.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse response, JSONObject bizResult, String apiName) {
                if (bizResult != null) {
                    UiInfo uiInfo = new UiInfo();
                    String ui = bizResult.getString("ui");
                    if (!TextUtils.isEmpty(ui)) {
                        uiInfo.setUi(ui);
                    } else {
                        ToastUtil.showToast(activity, "tuya.m.device.ui.get ui is null");
                    }
                    String appRnVersion = bizResult.getString("appRnVersion");
                    // rnFind is copied as it is, while the other fields are set only when they are
                    // non-empty.
                    uiInfo.setRnFind(bizResult.getBoolean("rnFind"));
                    String type = bizResult.getString("type");
                    if (!TextUtils.isEmpty(appRnVersion)) {
                        uiInfo.setAppRnVersion(appRnVersion);
                    }
                    if (!TextUtils.isEmpty(type)) {
                        uiInfo.setType(type);
                    }

                    String phase = bizResult.getString("phase");
                    if (!TextUtils.isEmpty(phase)) {
                        uiInfo.setPhase(phase);
                    }

                    // Set before deal, so the re-run check passes straight through with 2.
                    infoLoaded = true;

                    // Cache entries are written on every success, with or without an earlier
                    // cache, so a later open reads the newest data.
                    CacheStore.putString(devResp.getProductId() + "_" + scene, com.alibaba.fastjson.JSONObject.toJSON(uiInfo).toString());

                    CacheStore.putString(devResp.getProductId() + "_" + scene + "_appRnVersion", appRnVersion);
                    // When a cache existed, the device was already sent on from the cached copy,
                    // so it is not sent again.
                    if (!isUiInfoCacheExist) {
                        updateUIInfoToNext(devResp, uiInfo, appRnVersion);
                    }
                }
            }
        });
        // Runs right after the request is issued, so with a cache the cached UI info reaches deal
        // without waiting for the listener.
        if (isUiInfoCacheExist) {
            UiInfo uiInfo = com.alibaba.fastjson.JSONObject.parseObject(CacheStore.getString(devResp.getProductId() + "_" + scene), UiInfo.class);
            String appRnVersion = CacheStore.getString(devResp.getProductId() + "_" + scene + "_appRnVersion");
            // The app RN version is cached under its own key, so it is put back into the parsed
            // UiInfo.
            uiInfo.setAppRnVersion(appRnVersion);
            infoLoaded = true;
            updateUIInfoToNext(devResp, uiInfo, appRnVersion);
        }
    }

    public void updateUIInfoToNext(DeviceBean devResp, UiInfo uiInfo, String appRnVersion) {
        // Round-trips the device through fastjson to build a separate bean, so setting the UI info
        // below leaves devResp's product bean unchanged.
        DeviceBean deviceBean = JSON.parseObject(com.alibaba.fastjson.JSONObject.toJSON(devResp).toString(), DeviceBean.class);
        if (!TextUtils.isEmpty(appRnVersion)) {
            deviceBean.setAppRnVersion(appRnVersion);
        }
        deviceBean.getProductBean().setUiInfo(uiInfo);
        deal(deviceBean);
    }
}
