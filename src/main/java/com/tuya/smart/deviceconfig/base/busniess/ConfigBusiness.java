/*
 * Wraps device-configuration server calls. Each method builds an ApiParams from an API name and
 * version, adds the caller's arguments as post data, and passes it to the inherited asyncRequest,
 * or to asyncArrayList for list results, together with the result class and the caller's
 * ResultListener. The methods share no fields, so no call depends on another having run first.
 * Most calls set setSessionRequire(true); parseScanResult, resetDevice and getAreaByDevId do not.
 * resetDevice is the only method without a caller listener and only logs its outcome.
 */
package com.tuya.smart.deviceconfig.base.busniess;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.deviceconfig.base.bean.CategoryLevelThirdBean;
import com.tuya.smart.deviceconfig.base.bean.CategoryLevelTwoBean;
import com.tuya.smart.deviceconfig.base.bean.CategoryResultBean;
import com.tuya.smart.deviceconfig.base.bean.DeviceAreaBean;
import com.tuya.smart.deviceconfig.base.bean.FeedbackRequest;
import com.tuya.smart.deviceconfig.base.bean.ProductInfoBean;
import com.tuya.smart.deviceconfig.search.bean.PageDevicesBean;
import com.tuya.smart.interior.config.bean.ActiveTokenBean;
import com.tuya.smart.interior.config.bean.ConfigDevResp;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuyasmart.stencil.bean.scan.ScanBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ConfigBusiness extends Business {

    /**
     * One of uuid and mac is sent with its value and the other as an empty string, and a non-empty
     * mac wins. For example, if both are given, only the mac is sent. With no mac, uuid is sent
     * even when it is empty. An empty productId is left out entirely.
     */
    public void getProductInfo(String productId, String uuid, String mac, ResultListener<ProductInfoBean> listener) {
        final ApiParams apiParams = new ApiParams("tuya.m.product.info.get", "1.0");
        apiParams.setSessionRequire(true);
        if (!TextUtils.isEmpty(productId)) {
            apiParams.putPostData("productId", productId);
        }
        if (!TextUtils.isEmpty(mac)) {
            apiParams.putPostData("uuid", "");
            apiParams.putPostData("mac", mac);
        } else {
            apiParams.putPostData("uuid", uuid);
            apiParams.putPostData("mac", "");
        }
        asyncRequest(apiParams, ProductInfoBean.class, listener);
    }

    public void getGuideInfo(ResultListener<Map> listener) {
        final ApiParams apiParams = new ApiParams("tuya.m.common.lead.tip", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.setThrowCache(true);
        apiParams.putPostData("type", 1);
        asyncRequest(apiParams, Map.class, listener);
    }

    /**
     * 根据pid查询相关的category
     */
    public void requestCategoryLevel1ByPid(String pid, ResultListener<ArrayList<CategoryLevelThirdBean>> resultListener) {
        final ApiParams apiParams = new ApiParams("tuya.m.category.scheme.third.list", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.setThrowCache(true);
        // An empty pid sends the request with no productId field at all.
        if (!TextUtils.isEmpty(pid)) {
            apiParams.putPostData("productId", pid);
        }


        asyncArrayList(apiParams, CategoryLevelThirdBean.class, resultListener);
    }


    /**
     * 根据cap查询相关的category
     */
    public void requestCategoryLevel1ByCap(int cap, ResultListener<ArrayList<CategoryLevelThirdBean>> resultListener) {
        // Uses the same endpoint as requestCategoryLevel1ByPid but keyed by capability. A cap of 0
        // omits the field, so 0 can never be sent as a capability value.
        final ApiParams apiParams = new ApiParams("tuya.m.category.scheme.third.list", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.setThrowCache(true);
        if (cap != 0) {
            apiParams.putPostData("capability", cap);
        }

        asyncArrayList(apiParams, CategoryLevelThirdBean.class, resultListener);
    }


    /**
     * 获取一级category
     */
    public void requestCategoryLevel1Data(ResultListener<CategoryResultBean> listener) {
        final ApiParams apiParams = new ApiParams("tuya.m.category.scheme.level.one.list", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.setThrowCache(true);
        asyncRequest(apiParams, CategoryResultBean.class, listener);
    }

    /**
     * Both fields are always posted, even when null or 0. The capability travels under the key
     * type.
     */
    public void requestCategoryLevel2Data(String levelOneCode, int capability, ResultListener<ArrayList<CategoryLevelTwoBean>> listener) {
        final ApiParams apiParams = new ApiParams("tuya.m.category.scheme.sub.list", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.setThrowCache(true);
        apiParams.putPostData("levelOneCode", levelOneCode);
        apiParams.putPostData("type", capability);
        asyncArrayList(apiParams, CategoryLevelTwoBean.class, listener);
    }

    /**
     * homeId goes through setGid rather than the post data, while hid and timeZoneId are posted as
     * given.
     */
    public void startNBConfig(String hid, long homeId, String timeZoneId, ResultListener<DeviceBean> resultListener) {
        final ApiParams apiParams = new ApiParams("tuya.m.nb.device.user.bind", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("hid", hid);
        apiParams.putPostData("timeZone", timeZoneId);
        apiParams.setGid(homeId);
        asyncRequest(apiParams, DeviceBean.class, resultListener);
    }

    /**
     * pageNo and pageSize are posted unchanged, so the caller fixes the page numbering base and
     * the page size.
     */
    public void getDeviceType(int pageNo, int pageSize, String searchKey, ResultListener<PageDevicesBean> resultListener) {
        ApiParams apiParams = new ApiParams("tuya.m.product.info.app.search", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.setThrowCache(true);
        apiParams.putPostData("searchKey", searchKey);
        apiParams.putPostData("pageNo", pageNo);
        apiParams.putPostData("pageSize", pageSize);
        asyncRequest(apiParams, PageDevicesBean.class, resultListener);
    }

    public void feedback(String hdId, int hdType, int netWorkMode, List<Integer> question, int[] cats, String content, String
            contract, String[] features, long consumeTime, ResultListener<String> listener) {
        ApiParams apiParams = new ApiParams("tuya.council.feedback.add", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.setThrowCache(true);

        // All feedback details are collected into one JSON bean posted as jsonInput. netWorkMode
        // and question go out as separate top-level fields.
        FeedbackRequest.JsonInputBean feedback = new FeedbackRequest.JsonInputBean();
        // An empty or null hdId is replaced by the fixed marker OTHER_HDID, so the bean always
        // carries a hardware id.
        if(TextUtils.isEmpty(hdId)) {
            feedback.setHdId("OTHER_HDID");
        } else {
            feedback.setHdId(hdId);
        }
        feedback.setHdType(hdType);
        // Category ids are sent twice: as the raw int array under fbCategoryIds, and boxed into a
        // list inside the bean. A null array leaves both unset.
        if(cats != null) {
            apiParams.putPostData("fbCategoryIds", cats);
            ArrayList<Integer> catsList = new ArrayList<>();
            for(int a:cats) {
                catsList.add(a);
            }
            feedback.setFbCategoryIds(catsList);
        }
        // Content and contact are copied only when non-empty, so blank strings are never written
        // into the bean.
        if(!TextUtils.isEmpty(content)) {
            feedback.setContent(content);
        }
        if(!TextUtils.isEmpty(contract)) {
            feedback.setContact(contract);
        }

        // consumeTime is stored in the bean as its occur time.
        feedback.setOccurTime(consumeTime);
        apiParams.putPostData("jsonInput", feedback);
        apiParams.putPostData("netwrokMode", netWorkMode);
        apiParams.putPostData("questionCode", question);
        asyncRequest(apiParams, String.class, listener);
    }

    public void addDeviceChooseReport(String productId, ResultListener<Boolean> resultListener) {
        final ApiParams apiParams = new ApiParams("tuya.m.product.click.number.add", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.setThrowCache(true);
        apiParams.putPostData("pid", productId);
        asyncRequest(apiParams, Boolean.class, resultListener);
    }

    public void parseScanResult(String ircode, ResultListener<ScanBean> resultListener) {
        // Uses version 3.0 of its endpoint and posts the scanned code string unchanged under code,
        // without setSessionRequire.
        ApiParams apiParams = new ApiParams("tuya.m.qrcode.parse", "3.0");
        apiParams.putPostData("code", ircode);
        asyncRequest(apiParams, ScanBean.class, resultListener);
    }

    public void supportSearch(ResultListener<Boolean> resultListener) {
        final ApiParams apiParams = new ApiParams("tuya.m.product.nerwork.search.lang.support", "1.0");
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, Boolean.class, resultListener);
    }

    //region 重置设备接口
    public void resetDevice(List<String> tokens, List<String> devIds) {
        ApiParams apiParams = new ApiParams("tuya.m.device.reset", "2.0");
        // Both lists are serialized to JSON array text with fastjson before posting. For example,
        // tokens t1 and t2 go out as the string ["t1","t2"].
        apiParams.putPostData("tokens", JSONArray.toJSONString(tokens));
        apiParams.putPostData("devIds", JSONArray.toJSONString(devIds));
        // token values are credentials and stay out of the log
        L.d("ResetDevice", "token count: " + tokens.size() + " " + "devIds is: " + devIds.toString());
        // The anonymous listener casts the raw result to a fastjson JSONObject and forwards it to
        // onResetFailure or onResetSuccess, which only log. The caller gets no callback and has no
        // way to learn the outcome.
        asyncRequest(apiParams, new ResultListener() {

            @Override
            public void onFailure(BusinessResponse bizResponse, Object apiResult, String apiErrorCode) {
                JSONObject object = (JSONObject) apiResult;
                onResetFailure(bizResponse,object,apiErrorCode);
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Object apiResult, String bizHttpTag) {
                JSONObject object = (JSONObject) apiResult;
                onResetSuccess(bizResponse,object,bizHttpTag);

            }

            public void onResetFailure(BusinessResponse bizResponse, JSONObject apiResult, String apiErrorCode) {
                L.d("ResetDevice", "onFailure");
            }


            public void onResetSuccess(BusinessResponse bizResponse, JSONObject apiResult, String bizHttpTag) {
                L.d("ResetDevice", "onSuccess");
            }

        });
    }
    //endregion

    /**
     * 创建token
     */
    public void createDevConfigToken(ResultListener<ActiveTokenBean> resultListener) {
        ApiParams apiParams = new ApiParams("tuya.m.device.token.create", "2.0");
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, ActiveTokenBean.class, resultListener);
    }

    /**
     * 根据token查询设备列表
     */
    public void getDevsByToken2(String token, ResultListener<ConfigDevResp> resultListener) {
        ApiParams apiParams = new ApiParams("tuya.m.device.list.token", "3.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("token", token);
        // setBizDM tags this request with device_config_add, a label no other call in this class
        // sets.
        apiParams.setBizDM("device_config_add");
        asyncRequest(apiParams, ConfigDevResp.class, resultListener);
    }

    public void getAreaByDevId(List<String> devIds, ResultListener<ArrayList<DeviceAreaBean>> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.light.device.category.get", "1.0");
        // devIds are posted as one JSON array string, as in resetDevice, and the response is read
        // as a list of DeviceAreaBean.
        apiParams.putPostData("devIds", JSONArray.toJSONString(devIds));
        asyncArrayList(apiParams, DeviceAreaBean.class, listener);
    }

}
