/*
 * Collects app, device and user details for hybrid pages and decides debug-only behavior.
 * genAppInfo builds the full JSON object, adding optional keys only when their source is
 * available. getExtraInfo returns a smaller string map of app and system identifiers. isDebug and
 * getFlavor both return neutral values whenever the build's isOpen flag is set.
 */
package com.tuya.smart.jsbridge.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.TuyaUtil;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.jsbridge.BuildConfig;
import com.tuya.smart.jsbridge.runtime.HybridContext;

import java.util.HashMap;
import java.util.Map;

import unnamed.DebugFlags;

public class AppInfoUtil {
    public static JSONObject genAppInfo(HybridContext context){
        JSONObject appInfo = new JSONObject();
        // When there is no user, the service and phoneCode keys are left out.
        User user = TuyaHomeSdk.getUserInstance().getUser();
        appInfo.put("appVersion", TuyaSmartNetWork.mAppVersion);
        appInfo.put("os", "Android");
        appInfo.put("osSystem", Build.VERSION.RELEASE);
        appInfo.put("platform",Build.MODEL);
        appInfo.put("lang", TuyaUtil.getLang(TuyaSmartNetWork.mAppContext));
        // getIntProperty needs API 21, so older devices and a null context send no ele key.
        if(context !=null && android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.LOLLIPOP){
            BatteryManager batteryManager=(BatteryManager)context.getSystemService(Context.BATTERY_SERVICE);
            if(batteryManager !=null) {
                // BATTERY_PROPERTY_CAPACITY is the battery charge level in percent, sent as a
                // string.
                appInfo.put("ele", batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY) + "");
            }
        }
        appInfo.put("ttid",TuyaSmartNetWork.getTtid());
        if(user !=null)
            appInfo.put("service",user.getRegFrom());
        if(context !=null){
            // getSimOperator returns the operator code (MCC plus MNC), which can be empty without
            // a SIM, so countryCode carries that value.
            TelephonyManager telephonyManager=(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            if(telephonyManager !=null)
                appInfo.put("countryCode",telephonyManager.getSimOperator());
        }
        if(user !=null)
            appInfo.put("phoneCode",user.getPhoneCode());
        appInfo.put("clientId", TuyaSmartNetWork.mAppId);
        return appInfo;
    }

    public static Map<String,String> getExtraInfo(){
        HashMap<String,String> extraInfo=new HashMap<>();
        extraInfo.put("clientId", TuyaSmartNetWork.mAppId);
        extraInfo.put("ttid",TuyaSmartNetWork.getTtid());
        extraInfo.put("appVer",TuyaSmartNetWork.mAppVersion);
        extraInfo.put("platform","Android");
        extraInfo.put("sysVer",Build.VERSION.RELEASE);
        extraInfo.put("sdkVersion",TuyaSmartNetWork.mSdkVersion);
        return extraInfo;
    }

    /**
     * True only when the build is not open, the debug flag is on, and the sw_chrome switch is set
     * in the debugToolBox preferences. Otherwise it is false.
     */
    public static boolean isDebug(){
        if (isOpen()){
            return false;
        } else {
            if (DebugFlags.debugMode){
                SharedPreferences sharedPreferences = TuyaSmartNetWork.mAppContext.getSharedPreferences("debugToolBox", Context.MODE_PRIVATE);
                return sharedPreferences.getBoolean("sw_chrome",false);
            }
            return false;
        }
    }
    /**
     * Open builds return an empty flavor without consulting DebugFlags.
     */
    public static String getFlavor(){
        if (isOpen()){
            return "";
        }else {
            return DebugFlags.flavor();
        }
    }

    public static boolean isOpen(){
        return BuildConfig.isOpen;
    }
}
