/*
 * Wraps an MMKVManager opened under a caller-chosen name so callers can store and read long, int,
 * String and boolean values by key, remove one key or clear the whole store. It is built the same
 * way as SharedPreferencesUtil except that the MMKVManager is created with false as its third
 * argument instead of true.
 */
package com.tuya.smart.jsbridge.utils;

import android.content.Context;

import com.tuya.smart.android.base.mmkv.manager.MMKVManager;

public class SecuritySharePreferencesUtil {
    /**
     * Set once in the constructor and never replaced, so every call on an instance goes to the
     * same store.
     */
    private MMKVManager manager;

    public SecuritySharePreferencesUtil(Context context, String prefsName){
        manager = new MMKVManager(context, prefsName, false);
    }

    public void putLongValue(String key, long value){
          manager.putLong(key, value);
    }

    public void putIntValue(String key, int value){
        manager.putInt(key, value);
    }

    public void putStringValue(String key, String value){
        manager.putString(key, value);
    }

    public void putBooleanValue(String key, boolean value){
        manager.putBoolean(key, value);
    }

    public long getLongValue(String key, long defaultValue){
        return manager.getLong(key, defaultValue);
    }

    public int getIntValue(String key, int defaultValue){
        return manager.getInt(key, defaultValue);
    }

    public boolean getBooleanValue(String key, boolean defaultValue){
        return manager.getBoolean(key, defaultValue);
    }

    public String getStringValue(String key, String defaultValue){
        return manager.getString(key, defaultValue);
    }

    public void clear(){
        manager.clear();
    }

    public void remove(String key){
        manager.remove(key);
    }
}
