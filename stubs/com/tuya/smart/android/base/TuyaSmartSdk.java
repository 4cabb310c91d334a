// Stand-in for the vendor's SDK: com.tuya.smart.android.base.TuyaSmartSdk (core SDK state: application, event bus, location).
package com.tuya.smart.android.base;

import android.app.Application;

import com.tuya.smart.android.base.event.TuyaEventBus;

public class TuyaSmartSdk {
    private static Application application;
    private static String latitude = "";
    private static String longitude = "";

    public static void init(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }

    public static TuyaEventBus getEventBus() {
        return TuyaEventBus.getDefault();
    }

    public static String getLatitude() {
        return latitude;
    }

    public static String getLongitude() {
        return longitude;
    }

    public static void setLatAndLong(String lat, String lon) {
        latitude = lat;
        longitude = lon;
    }
}
