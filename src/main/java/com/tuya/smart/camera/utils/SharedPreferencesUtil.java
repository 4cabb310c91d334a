package com.tuya.smart.camera.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** One camera's stored panel values (call mode, clarity, show mode...), kept per device id. */
public class SharedPreferencesUtil {
    private final SharedPreferences prefs;

    public SharedPreferencesUtil(Context context, String devId) {
        prefs = context.getSharedPreferences("camera_" + devId, Context.MODE_PRIVATE);
    }

    public int getIntValue(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public void putIntValue(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }
}
