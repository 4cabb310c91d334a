/*
 * JavaScript-callable methods that answer a web page's questions about the app and device.
 * handleOpen and handleRedirect only log their payload. appScheme replies through its callback
 * with a fixed scheme. getAppInfo is called synchronously and returns its JSON string directly
 * instead of using a callback. It merges SDK and network settings, Build values, battery level,
 * the SIM operator and fields of the signed-in user.
 */
package com.tuya.smart.jsbridge.api;

import android.content.Context;
import android.os.BatteryManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.common.utils.TuyaUtil;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.jsbridge.business.bean.Scheme;

import wendu.dsbridge.CompletionHandler;

public class SchemeApi extends BaseApi {

    /**
     * Can be null; the battery and telephony lookups are then skipped and their keys are left out.
     */
    private Context context;

    public SchemeApi(Context context, SafeHandler handler) {
        super(handler);
        this.context = context;
    }

    @JavascriptInterface
    public void handleOpen(Object data, final CompletionHandler<String> handler) {
        L.d("SchemeApi", "handleOpen " + data);
    }

    @JavascriptInterface
    public void handleRedirect(Object data, final CompletionHandler<String> handler) {
        L.d("SchemeApi", "handleRedirect " + data);
    }

    @JavascriptInterface
    public void appScheme(Object data, final CompletionHandler<String> handler) {
        // Builds a Scheme whose nested data carries the fixed scheme name and sends it back
        // serialised as JSON.
        Scheme scheme = new Scheme();
        scheme.data = new Scheme.Data();
        scheme.data.scheme = "tuyaSmart";
        handler.complete(JSON.toJSONString(scheme));
    }

    @JavascriptInterface
    public String getAppInfo(Object data) {
        JSONObject jsonObject = new JSONObject();
        // May be null when nobody is signed in, in which case "service" and "phoneCode" are
        // omitted.
        User user = TuyaHomeSdk.getUserInstance().getUser();

        jsonObject.put("appVersion", TuyaSmartNetWork.mAppVersion);
        jsonObject.put("os", "Android");
        jsonObject.put("osSystem", Build.VERSION.RELEASE);
        jsonObject.put("platform", Build.MODEL);
        jsonObject.put("lat", TuyaSmartSdk.getLatitude());
        jsonObject.put("lon", TuyaSmartSdk.getLongitude());
        jsonObject.put("lang", TuyaUtil.getLang(TuyaSmartNetWork.mAppContext));

        // getIntProperty on BatteryManager exists only from API 21 (Lollipop), so older devices
        // get no "ele" key.
        if (context != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            BatteryManager batteryManager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
            if (batteryManager != null) {
                // The capacity percentage is sent as a string, such as "85".
                jsonObject.put("ele", "" + batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY));
            }
        }

        jsonObject.put("ttid", TuyaSmartNetWork.getTtid());
        if (user != null) {
            jsonObject.put("service", user.getRegFrom());
        }
        if (context != null) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                // getSimOperator gives the SIM's MCC+MNC digits, which may be empty when there is
                // no SIM.
                jsonObject.put("countryCode", tm.getSimOperator());
            }
        }
        if (user != null) {
            jsonObject.put("phoneCode", user.getPhoneCode());
        }
        jsonObject.put("clientId", TuyaSmartNetWork.mAppId);

        return JSON.toJSONString(jsonObject);
    }

}
