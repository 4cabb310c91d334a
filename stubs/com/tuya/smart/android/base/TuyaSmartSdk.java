// Stand-in for the vendor's SDK: com.tuya.smart.android.base.TuyaSmartSdk (core SDK state: application, event bus, network monitor, location).
package com.tuya.smart.android.base;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.tuya.smart.android.base.event.NetWorkStatusEventModel;
import com.tuya.smart.android.base.event.TuyaEventBus;
import com.tuya.smart.android.common.utils.NetworkUtil;

public class TuyaSmartSdk {
    private static Application application;
    private static String latitude = "";
    private static String longitude = "";

    public static void init(Application app) {
        // the network monitor: each change of the phone's network goes on the bus
        if (app != application) app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                getEventBus().post(new NetWorkStatusEventModel(NetworkUtil.isNetworkAvailable(context)));
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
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
