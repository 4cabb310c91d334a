// Stand-in for the vendor's SDK: com.tuya.smart.android.network.TuyaSmartNetWork (network settings; the stand-in has no network but this machine's upload endpoint).
package com.tuya.smart.android.network;

import android.content.Context;

import com.tuya.sdk.cloud.TuyaCloud;
import com.tuya.smart.android.base.provider.ApiUrlProvider;
import com.tuya.smart.android.network.api.IHomeSdkConfig;

import java.io.IOException;

import okhttp3.OkHttpClient;

public class TuyaSmartNetWork {
    /** Whether the app runs as the plain SDK build rather than the full app. */
    public static boolean mSdk = false;
    public static Context mAppContext;
    /** The app key the SDK was started with. */
    public static String mAppId;
    public static String mAppVersion;
    public static String mSdkVersion = "3.0";

    private static Context appContext;
    private static String appKey;
    private static String ttid;
    private static String channel;
    private static ApiUrlProvider apiUrlProvider;
    private static IHomeSdkConfig homeSdkConfig;
    private static OkHttpClient okHttpClient;

    public static void init(Context context, String key, String secret, String ch, ApiUrlProvider provider) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        appKey = key;
        mAppContext = appContext;
        mAppId = key;
        try {
            mAppVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            mAppVersion = null;
        }
        ttid = secret;
        channel = ch;
        apiUrlProvider = provider;
    }

    public static Context getAppContext() {
        return appContext != null ? appContext : com.tuya.smart.android.base.TuyaSmartSdk.getApplication();
    }

    public static String getAppKey() {
        return appKey;
    }

    public static String getTtid() {
        return ttid;
    }

    public static String getChannel() {
        return channel;
    }

    public static ApiUrlProvider getApiUrlProvider() {
        return apiUrlProvider;
    }

    /** The logged-in user's region code ("AY", "EU"...), or "" when nobody is logged in. */
    public static String getRegion() {
        return TuyaCloud.get().getRegion();
    }

    public static void setHomeSdkConfig(IHomeSdkConfig config) {
        homeSdkConfig = config;
    }

    public static IHomeSdkConfig getHomeSdkConfig() {
        return homeSdkConfig;
    }

    /** A client whose calls fail, but those to this machine's upload endpoint (TuyaCloud.uploadEndpoint(), where signed uploads go): the stand-in cloud is in memory. */
    public static synchronized OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient.Builder()
                    .addInterceptor(chain -> {
                        if (chain.request().url().toString().startsWith(TuyaCloud.uploadEndpoint() + "/")) return chain.proceed(chain.request());
                        throw new IOException("no network in the SDK stand-in: " + chain.request().url());
                    })
                    .build();
        }
        return okHttpClient;
    }
}
