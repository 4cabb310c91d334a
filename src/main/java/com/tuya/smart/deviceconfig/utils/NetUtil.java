/*
 * Reads Wi-Fi and connectivity state and opens the system Wi-Fi settings. getNetWorkState reports
 * NETWORK_WIFI, NETWORK_MOBILE or NETWORK_NONE. Before API 21 it uses the single active network;
 * from API 21 on it scans all networks, and Wi-Fi wins over mobile. The other methods return false
 * or do nothing on a null context, while getNetWorkState throws. jumpToWifiSettingPage only
 * delegates to useOtherWifi.
 */
package com.tuya.smart.deviceconfig.utils;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

public final class NetUtil {
    public static final int NETWORK_MOBILE = 0;
    public static final int NETWORK_WIFI = 1;
    /**
     * Also returned for connected networks that are neither Wi-Fi nor mobile.
     */
    public static final int NETWORK_NONE = -1;

    private NetUtil(){}

    public static boolean isWifiDisabled(Context context) {
        if (context == null) {
            return false;
        } else {
            WifiManager wifiManager = (WifiManager)context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // True only when the service exists and Wi-Fi is off; a missing WifiManager counts as
            // not disabled.
            return wifiManager != null && !wifiManager.isWifiEnabled();
        }
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo activeNetworkInfo;
        if (context == null) {
            return false;
        } else {
            ConnectivityManager connectivityManager;
            if ((connectivityManager = (ConnectivityManager)context.getSystemService("connectivity")) == null) {
                return false;
            } else {
                // Type 1 is ConnectivityManager.TYPE_WIFI. Only the type of the active network is
                // tested, not whether it is connected.
                return (activeNetworkInfo = connectivityManager.getActiveNetworkInfo()) != null && activeNetworkInfo.getType() == 1;
            }
        }
    }

    public static int getNetWorkState(Context context) {
        if(context == null){
            // A null context is treated as a usage error here, unlike the other methods.
            throw new UnsupportedOperationException("please use NetUtils before init it");
        }
        // 得到连接管理器对象
        if (Build.VERSION.SDK_INT < 21) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

            // A connected active network of another type, such as Ethernet, skips both inner
            // branches and reaches the final NETWORK_NONE.
            if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                if (activeNetworkInfo.getType() == (ConnectivityManager.TYPE_WIFI)) {
                    return NetUtil.NETWORK_WIFI;
                } else if (activeNetworkInfo.getType() == (ConnectivityManager.TYPE_MOBILE)) {
                    return NetUtil.NETWORK_MOBILE;
                }
            } else {
                return NetUtil.NETWORK_NONE;
            }
        } else {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            ConnectivityManager finalConnectivityManager = connectivityManager;
            Network[] networks = finalConnectivityManager.getAllNetworks();
            NetworkInfo networkInfo;
            if(networks == null) {
                return NetUtil.NETWORK_NONE;
            }
            boolean hasWifi = false;
            boolean hasMobile = false;
            // Both flags can be set when Wi-Fi and mobile are connected at once; disconnected or
            // null entries are ignored.
            for (int i = 0; i < networks.length; i++) {
                networkInfo = finalConnectivityManager.getNetworkInfo(networks[i]);
                if(networkInfo != null && networkInfo.isConnected()) {
                    if(networkInfo.getType() == ConnectivityManager.TYPE_WIFI){
                        hasWifi = true;
                    }
                    if(networkInfo.getType() == ConnectivityManager.TYPE_MOBILE){
                        hasMobile = true;
                    }
                }
            }
            // Wi-Fi takes priority, so with both connected the result is NETWORK_WIFI.
            if(hasWifi){
                return  NETWORK_WIFI;
            }else if(hasMobile){
                return NETWORK_MOBILE;
            }
        }
        return NetUtil.NETWORK_NONE;
    }

    public static void useOtherWifi(Context context) {
        if(context == null){
            return;
        }
        Intent intent;
        intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        // The settings screen is started only when some activity resolves the intent, which avoids
        // ActivityNotFoundException.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {
            Intent intent1 = new Intent(Settings.ACTION_WIFI_SETTINGS);
            if (intent1.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent1);
            }
        }
    }

    public static void jumpToWifiSettingPage(Context context) {
        useOtherWifi(context);
    }
}
