// Stand-in for the vendor's device SDK: com.tuya.smart.sdk.TuyaSdk (SDK init; the same event bus and location as TuyaSmartSdk).
package com.tuya.smart.sdk;

import android.app.Application;

import com.tuya.sdk.cloud.TuyaCloud;
import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.base.event.TuyaEventBus;
import com.tuya.smart.android.base.provider.ApiUrlProvider;
import com.tuya.smart.android.network.TuyaSmartNetWork;

public class TuyaSdk {
    private static boolean debugMode;

    public static void init(Application application, String appKey, String appSecret, String channel, String rnVersion, ApiUrlProvider provider) {
        TuyaSmartSdk.init(application);
        TuyaSmartNetWork.init(application, appKey, appSecret, channel, provider);
    }

    public static void init(Application application, String appKey, String appSecret) {
        init(application, appKey, appSecret, null, null, null);
    }

    public static Application getApplication() {
        return TuyaSmartSdk.getApplication();
    }

    public static TuyaEventBus getEventBus() {
        return TuyaSmartSdk.getEventBus();
    }

    public static String getLatitude() {
        return TuyaSmartSdk.getLatitude();
    }

    public static String getLongitude() {
        return TuyaSmartSdk.getLongitude();
    }

    public static void setLatAndLong(String lat, String lon) {
        TuyaSmartSdk.setLatAndLong(lat, lon);
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    /** An account outside mainland China (country code other than 86), read from the logged-in user. */
    public static boolean isForeginAccount() {
        return TuyaCloud.get().isForeignAccount();
    }
}
