/*
 * Handles the panel web page's "TYSmart" bridge calls for one device. execute dispatches each
 * action name to a handler. Handlers parse the JSON params and then act on the device handle, the
 * presenter or the app router, depending on the action. Asynchronous results come back through the
 * supplied CallBackContext as success or fail, and device and network error codes are mapped by
 * PanelUtils.checkCommandErrorCode. The device handle, ids and presenter are all set once in
 * initialize, and device properties are pushed to the page as soon as initialize finishes.
 */
package com.tuya.smart.panel.webview.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.Base64;
import com.tuya.smart.android.common.utils.HexUtil;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.TuyaUtil;
import com.tuya.smart.android.device.api.IPropertyCallback;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.base.utils.PanelUtils;
import com.tuya.smart.panel.webview.utils.AlertPickDialog;
import com.tuya.smart.rnplugin.tyrctpanelmanager.utils.ShakeAndVoiceHolder;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.enums.TYDevicePublishModeEnum;
import com.tuyasmart.stencil.bean.AlertPickBean;
import com.tuyasmart.stencil.bean.GWDetailMenuBean;
import com.tuyasmart.stencil.bean.location.LocationBean;
import com.tuyasmart.stencil.component.webview.BrowserHybridWebView;
import com.tuyasmart.stencil.component.webview.webview.TuyaWebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

import unnamed.BaseWebProxy;
import unnamed.BindBusiness;
import unnamed.CallBackContext;
import unnamed.CallResult;
import unnamed.GroupDeviceManager;
import com.tuya.smart.location.util.TuyaLocationManager;
import unnamed.SdkConfig;

public class TuyaGWDetailProxy extends BaseWebProxy {
    private String devId;
    private String gwId;
    private ITuyaDevice device;
    private SmartDevicePresenter presenter;
    private BrowserHybridWebView webView;
    private ShakeAndVoiceHolder shakeHolder;

    /**
     * Chooses where getDevInfo reads its bean from: the group device manager for virtual devices,
     * the home data cache otherwise.
     */
    private boolean virtualDevice = false;

    /**
     * The objects array is cast by position, so callers must pass exactly web view, presenter,
     * gateway id, device id, device handle and Boolean virtual flag in that order. The initial
     * property push uses a new CallBackContext on the web view, not a page callback.
     */
    @Override
    public void initialize(Context context, TuyaWebView tuyaWebView, Object... objects) {
        this.context = context;
        if (objects != null){
            webView = (BrowserHybridWebView) objects[0];
            presenter = (SmartDevicePresenter) objects[1];
            gwId = (String) objects[2];
            devId = (String) objects[3];
            device = (ITuyaDevice) objects[4];
            virtualDevice = (Boolean) objects[5];
        }
        getDevProperty(new CallBackContext(webView));
    }

    /**
     * Params carry "command", the dp JSON string to publish, and "option", the feedback mode.
     * Feedback is triggered before the publish, so it happens whatever the result. The publish
     * uses the SDK's default mode.
     */
    public void putDpData(String params, final CallBackContext callbackContext) {
        JSONObject jsonObject = JSONObject.parseObject(params);
        String dps = jsonObject.getString("command");
        int option = jsonObject.getInteger("option");
        performShake(option);

        device.publishDps(dps, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                callbackContext.fail(new CallResult(PanelUtils.checkCommandErrorCode(errorCode)));
            }

            @Override
            public void onSuccess() {
                callbackContext.success();
            }
        });
    }

    /**
     * Same as putDpData, but publishes in the SDK's local publish mode.
     */
    public void putLocalDpData(String params, final CallBackContext callbackContext) {
        JSONObject jsonObject = JSONObject.parseObject(params);
        String dps = jsonObject.getString("command");
        int option = jsonObject.getInteger("option");
        performShake(option);

        device.publishDps(dps, TYDevicePublishModeEnum.TYDevicePublishModeLocal, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                callbackContext.fail(new CallResult(PanelUtils.checkCommandErrorCode(errorCode)));
            }

            @Override
            public void onSuccess() {
                callbackContext.success();
            }
        });
    }

    /**
     * The holder is created lazily on first use and then reused for every later command.
     */
    private void performShake(int mode) {
        if (shakeHolder == null) {
            shakeHolder = new ShakeAndVoiceHolder();
        }
        shakeHolder.action(mode);
    }

    /**
     * The holder is destroyed only if a command ever created it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (shakeHolder != null) {
            shakeHolder.destroy();
        }
    }

    public void getDpHisTimeIndex(String params, String callbackId) {
        L.d("TuyaGWDetailProxy", "getDpHisTimeIndex");

    }

    public void getDpHisTimeData(String params, String callbackId, String user_id, String username) {
        L.d("TuyaGWDetailProxy", "getDpHisTimeData");
    }

    /**
     * Params need a "titleName" field. Empty params are ignored, and no callback is sent either
     * way.
     */
    public void setWebViewTitle(String params) {
        L.d("TuyaGWDetailProxy", "setWebViewTitle");
        if (!TextUtils.isEmpty(params)) {
            JSONObject jsonObject = JSONObject.parseObject(params);
            presenter.setTitle(jsonObject.getString("titleName"));
        }
    }

    /**
     * Forwards "text", "isShow" and "action" to the presenter, which applies them on the UI
     * thread.
     */
    public void setLeftButton(String params) {
        L.d("TuyaGWDetailProxy", "setLeftButton");
        if (!TextUtils.isEmpty(params)) {
            JSONObject jsonObject = JSONObject.parseObject(params);
            presenter.setLeftButton(jsonObject.getString("text"), jsonObject.getBoolean("isShow"), jsonObject.getString("action"));
        }
    }

    /**
     * An empty result, which means no bean was found, still succeeds, with "{}" as the data.
     */
    public void getDevInfo(CallBackContext callbackContext) {
        L.d("TuyaGWDetailProxy", "getDevInformation");
        String result  ="";
        if (virtualDevice==true){
            result = getVirtualDevInfo();
        } else {
            result = getRealDevInfo();
        }
        L.d("TuyaGWDetailProxy", result);
        if (TextUtils.isEmpty(result)) {
            callbackContext.success(new CallResult("{}"));
        } else {
            try {
                CallResult callResult = new CallResult();
                callResult.setData(new org.json.JSONObject(result));
                callbackContext.success(callResult);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Forces the bean online before serializing, so virtual devices always report as online, and
     * adds isVDevice=true to the JSON.
     */
    private String getVirtualDevInfo() {
        DeviceBean deviceBean = GroupDeviceManager.getInstance().getDeviceBean(devId);
        if (deviceBean==null){
            return "";
        }
        deviceBean.setIsOnline(true);
        JSONObject jsonObject = JSON.parseObject(JSON.toJSONString(deviceBean)) ;
        jsonObject.put("isVDevice",true);
        return jsonObject.toJSONString();
    }

    /**
     * Serializes the cached bean and then puts the schema under "schema" explicitly, replacing any
     * value serialization already wrote for that key.
     */
    private String getRealDevInfo() {
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (null != deviceBean) {
            JSONObject dataJson = JSON.parseObject(JSON.toJSONString(deviceBean));
            dataJson.put("schema", deviceBean.getSchema());
            return JSON.toJSONString(dataJson);
        } else {
            return "";
        }
    }

    /**
     * "rightMenuList" is parsed as a JSON array of GWDetailMenuBean, then handed to the presenter,
     * which updates the view on the UI thread.
     */
    public void setRightButton(String params) {
        L.d("TuyaGWDetailProxy", "setRightButton");
        if (!TextUtils.isEmpty(params)) {
            JSONObject jsonObject = JSONObject.parseObject(params);
            ArrayList<GWDetailMenuBean> menuBeans = (ArrayList<GWDetailMenuBean>) JSON.parseArray(jsonObject.getString("rightMenuList"), GWDetailMenuBean.class);
            presenter.setRightButton(menuBeans);
        }
    }

    public void setFullScreen(String params) {
        L.d("TuyaGWDetailProxy", "setFullScreen");
        if (!TextUtils.isEmpty(params)) {
            JSONObject jsonObject = JSONObject.parseObject(params);
            presenter.setFullScreen(jsonObject.getBoolean("isFullScreen"));
        }
    }

    /**
     * The whole params string is passed on unchanged as the dp extra for the alarm page, next to
     * the gateway and device ids.
     */
    public void goToAlarmListActivity(String params) {
        if (!TextUtils.isEmpty(params)) {
            Bundle bundle = new Bundle();
            bundle.putString("extra_gwid", gwId);
            bundle.putString("extra_devid", devId);
            bundle.putString("extra_dp", params);
            UrlRouter.execute(UrlRouter.makeBuilder(context, "alarm", bundle));
        }
    }

    /**
     * The web view's context must be an Activity for the dialog. Cancelling also reports success,
     * with an empty selectedKey, so the page tells cancel from confirm by the key alone.
     */
    public void alertPickerView(String params, final CallBackContext callbackContext) {
        if (!TextUtils.isEmpty(params)) {
            JSONObject jsonObject = JSONObject.parseObject(params);
            AlertPickBean alertPickBean = JSONObject.parseObject(jsonObject.getString("alertPickBean"), AlertPickBean.class);

            AlertPickDialog.showAlertPickDialog((Activity) webView.getContext(), alertPickBean, new AlertPickDialog.AlertPickCallBack() {
                @Override
                public void confirm(String key) {
                    L.d("TuyaGWDetailProxy", key);
                    CallResult callResult = new CallResult();
                    callResult.putString("selectedKey", key);
                    callbackContext.success(callResult);
                }

                @Override
                public void cancel() {
                    CallResult callResult = new CallResult();
                    callResult.putString("selectedKey", "");
                    callbackContext.success(callResult);
                }
            });
        }
    }

    /**
     * Asks the device for the dp named by "dpId". A success callback carries no data.
     */
    public void queryDpData(String params, final CallBackContext callbackContext) {
        L.d("TuyaGWDetailProxy", "queryDpData");
        if (!TextUtils.isEmpty(params)) {
            JSONObject jsonObject = JSONObject.parseObject(params);
            String dpId = jsonObject.getString("dpId");

            device.getDp(dpId, new IResultCallback() {
                @Override
                public void onError(String errorCode, String errorMessage) {
                    callbackContext.fail(new CallResult(PanelUtils.checkCommandErrorCode(errorCode)));
                }

                @Override
                public void onSuccess() {
                    callbackContext.success();
                }
            });
        }
    }


    /**
     * The property result is expected to be a map. It is serialized with fastjson and rebuilt as
     * an org.json object for CallResult.
     */
    private void getDevProperty(final CallBackContext callbackContext) {
        device.getDeviceProperty(new IPropertyCallback() {
            @Override
            public void onSuccess(Object o) {
                sendProperties((Map<String, Object>) o);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                callbackContext.fail(new CallResult(PanelUtils.checkCommandErrorCode(errorCode)));
            }

            public void sendProperties(Map<String, Object> o) {
                CallResult calResult = new CallResult();
                String result = JSON.toJSONString((HashMap) o);
                try {
                    calResult.setData(new org.json.JSONObject(result));
                    callbackContext.success(calResult);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Saves "value" under "code" as device properties. Empty params return without calling the
     * callback.
     */
    private void setDevProperty(String params, final CallBackContext callbackContext) {
        if (TextUtils.isEmpty(params)) {
            return;
        }
        JSONObject jsonObject = JSONObject.parseObject(params);
            String code = jsonObject.getString("code");
            String value = jsonObject.getString("value");
            device.saveDeviceProperty(code, value, new IResultCallback() {
                @Override
                public void onError(String errorCode, String errorMessage) {
                    callbackContext.fail(new CallResult(PanelUtils.checkCommandErrorCode(errorCode)));
                }

                @Override
                public void onSuccess() {
                    callbackContext.success();
                }
            });
    }

    /**
     * "backgroundColor" must be a JSON array of integers. The presenter reads the first three as
     * red, green and blue.
     */
    private void setTopBar(String params) {
        JSONObject jsonObject = JSONObject.parseObject(params);
        JSONArray rgbs = jsonObject.getJSONArray("backgroundColor");
        presenter.colorChange(rgbs.toArray(new Integer[rgbs.size()]));
    }

    /**
     * Params carry "a" (API name), "v" (version) and "postData". An empty API name fails at once
     * with "api error" and sends no request.
     */
    public void apiRequest(String params, final CallBackContext callbackContext) {
        JSONObject jsonObject = JSONObject.parseObject(params);
        String api = jsonObject.getString("a");
        String postData = jsonObject.getString("postData");
        String version = jsonObject.getString("v");

        if (TextUtils.isEmpty(api)) {
            callbackContext.fail(new CallResult("api error"));
            return;
        }
        new BindBusiness().request(gwId, devId, api, version, postData, new Business.ResultListener<JSONObject>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, JSONObject jsonObject, String apiName) {
                handleFailure(businessResponse, jsonObject, apiName);
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, JSONObject jsonObject, String apiName) {
                handleSuccess(businessResponse, jsonObject, apiName);
            }

            public void handleFailure(BusinessResponse businessResponse, JSONObject jsonObject, String apiName) {
                callbackContext.fail(new CallResult(PanelUtils.checkCommandErrorCode(businessResponse.getErrorCode())));
            }

            // The fastjson response object is a Map, so it can be passed straight to the org.json
            // map constructor.
            public void handleSuccess(BusinessResponse businessResponse, JSONObject jsonObject, String apiName) {
                CallResult callResult = new CallResult();
                callResult.setData(new org.json.JSONObject(jsonObject));
                callbackContext.success(callResult);
            }

        });
    }

    /**
     * "value" is read as a hex string, decoded to bytes, and then Base64-encoded. For example,
     * "0a0b" gives bytes 0x0A 0x0B and the result "Cgs=". Any exception becomes a fail carrying
     * the exception message, and empty params send no callback.
     */
    private void toBase64(String params, CallBackContext callbackContext) {
        try {
            if (!TextUtils.isEmpty(params)) {
                JSONObject jsonObject = JSONObject.parseObject(params);
                String value = jsonObject.getString("value");
                byte[] data = Base64.encodeBase64(HexUtil.hexStringToBytes(value));
                CallResult callResult = new CallResult();
                callResult.putString("value", new String(data, "utf-8"));
                callbackContext.success(callResult);
            }
        } catch (Exception e) {
            callbackContext.fail(new CallResult(e.getMessage()));
        }

    }

    /**
     * Returns true for each of the 17 listed actions and false for any other name. The page action
     * "handlerUrl" maps to openUrl. setWebViewTitle, setFullScreen, setRightButton,
     * goToAlarmListActivity, setLeftButton, setTopBar and handlerUrl never answer the callback.
     */
    @Override
    public boolean execute(String action, String params, CallBackContext callbackContext) {
        if ("putDpData".equals(action)) {
            putDpData(params, callbackContext);
        } else if ("setWebViewTitle".equals(action)) {
            setWebViewTitle(params);
        } else if ("getDevInfo".equals(action)) {
            getDevInfo(callbackContext);
        } else if ("queryDpData".equals(action)) {
            queryDpData(params, callbackContext);
        } else if ("alertPickerView".equals(action)) {
            alertPickerView(params, callbackContext);
        } else if ("setFullScreen".equals(action)) {
            setFullScreen(params);
        } else if ("setRightButton".equals(action)) {
            setRightButton(params);
        } else if ("goToAlarmListActivity".equals(action)) {
            goToAlarmListActivity(params);
        } else if ("setLeftButton".equals(action)) {
            setLeftButton(params);
        } else if ("setDevProperty".equals(action)) {
            setDevProperty(params, callbackContext);
        } else if ("getDevProperty".equals(action)) {
            getDevProperty(callbackContext);
        } else if ("setTopBar".equals(action)) {
            setTopBar(params);
        } else if ("apiRequest".equals(action)) {
            apiRequest(params, callbackContext);
        } else if ("toBase64".equals(action)) {
            toBase64(params, callbackContext);
        } else if ("handlerUrl".equals(action)) {
            openUrl(params);
        } else if ("getMobileInfo".equals(action)) {
            getMobileInfo(callbackContext);
        } else if ("putLocalDpData".equals(action)) {
            putLocalDpData(params, callbackContext);
        } else {
            return false;
        }
        return true;
    }

    private void openUrl(String params) {
        if (TextUtils.isEmpty(params)) {
            return;
        }
        JSONObject obj = JSONObject.parseObject(params);
        String url = obj.getString("url");
        // only the app's own scheme is routed
        if (url.startsWith("tuyaSmart://")) {
            // Routes through the application context, not the web view's activity.
            UrlRouter.execute(MicroContext.getApplication(), url);
        }
    }

    /**
     * Collects OS name, app version, OS release, last known latitude and longitude, language,
     * device model, channel and network region into one object. "ele" is always an empty string. A
     * JSONException fails the call instead of returning partial data.
     */
    private void getMobileInfo(CallBackContext callbackContext) {
        CallResult callResult = new CallResult();
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        LocationBean bean = TuyaLocationManager.getInstance(SdkConfig.application).getLocation();
        try {

            jsonObject.put("os", "Android");
            jsonObject.put("appVersion", SdkConfig.versionName);
            jsonObject.put("osSystem", Build.VERSION.RELEASE);
            jsonObject.put("lat", bean.getLat());
            jsonObject.put("lon", bean.getLon());
            jsonObject.put("lang", TuyaUtil.getLang(TuyaSdk.getApplication()));
            jsonObject.put("ele", "");
            jsonObject.put("platform", Build.MODEL);
            jsonObject.put("ttid", SdkConfig.channel);
            jsonObject.put("service", TuyaSmartNetWork.getRegion());
        } catch (JSONException e) {
            e.printStackTrace();
            callbackContext.fail("JSONException" + e.toString());
            return;
        }
        callResult.setData(jsonObject);
        callbackContext.success(callResult);
    }
}
