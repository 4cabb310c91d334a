/*
 * Routes a value to the callback registered under a string key: registerCallback stores it,
 * postData looks it up and invokes it with the data, and removeCallBack drops it.
 */
package com.tuya.smart.jsbridge.jscomponent.databus;

import android.text.TextUtils;

import com.tuya.smart.jsbridge.base.Callback;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 支持数据结果传递
 */
public class SimpleDataBus {

    /**
     * Holds one callback per key; registering again replaces it.
     */
    ConcurrentHashMap<String, Callback> callbacks = new ConcurrentHashMap<>();

    public void postData(String key, Object data){
        if(!TextUtils.isEmpty(key)){
            Callback callback = callbacks.get(key);
            if(callback != null){
                callback.invoke(data);
            }
        }
    }

    public void registerCallback(String key, Callback callback){
        callbacks.put(key,callback);
    }

    public void removeCallBack(String key){
        callbacks.remove(key);
    }
}
