// Stand-in for the vendor's SDK: com.tuya.smart.android.base.utils.PreferencesUtil (the SDK's settings, kept in SharedPreferences).
package com.tuya.smart.android.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.tuya.smart.android.base.TuyaSmartSdk;

public class PreferencesUtil {
    public static final String STAT_ISDEBUG = "stat_isdebug";
    public static final String STAT_START_TIME = "stat_start_time";

    private static SharedPreferences prefs() {
        return TuyaSmartSdk.getApplication().getSharedPreferences("tuya_preferences", Context.MODE_PRIVATE);
    }

    public static void set(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static String getString(String key) {
        return prefs().getString(key, null);
    }
}
