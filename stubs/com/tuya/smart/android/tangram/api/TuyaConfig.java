// Stand-in for the vendor's SDK: com.tuya.smart.android.tangram.api.TuyaConfig (app settings by path and key, kept in SharedPreferences; the default when unset).
package com.tuya.smart.android.tangram.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.tuya.smart.android.base.TuyaSmartSdk;

public class TuyaConfig {
    private final String path;

    private TuyaConfig(String path) {
        this.path = path;
    }

    public static TuyaConfig path(String path) {
        return new TuyaConfig(path);
    }

    private SharedPreferences prefs() {
        if (TuyaSmartSdk.getApplication() == null) return null;
        return TuyaSmartSdk.getApplication().getSharedPreferences("tuya_config", Context.MODE_PRIVATE);
    }

    private String key(String key) {
        return path + "/" + key;
    }

    public String valueString(String key, String def) {
        SharedPreferences p = prefs();
        return p == null ? def : p.getString(key(key), def);
    }

    public boolean valueBoolean(String key, boolean def) {
        SharedPreferences p = prefs();
        return p == null ? def : p.getBoolean(key(key), def);
    }

    public int valueInt(String key, int def) {
        SharedPreferences p = prefs();
        return p == null ? def : p.getInt(key(key), def);
    }

    public long valueLong(String key, long def) {
        SharedPreferences p = prefs();
        return p == null ? def : p.getLong(key(key), def);
    }

    public void set(String key, Object value) {
        SharedPreferences.Editor e = prefs().edit();
        if (value instanceof Boolean) e.putBoolean(key(key), (Boolean) value);
        else if (value instanceof Integer) e.putInt(key(key), (Integer) value);
        else if (value instanceof Long) e.putLong(key(key), (Long) value);
        else e.putString(key(key), value == null ? null : String.valueOf(value));
        e.apply();
    }
}
