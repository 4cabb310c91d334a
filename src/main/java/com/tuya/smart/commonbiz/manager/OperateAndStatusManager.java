/*
 * Base for managers holding a device or group bean. Subclasses must provide publishDps and
 * onDestroy, while updateData does nothing unless overridden.
 */
package com.tuya.smart.commonbiz.manager;

import com.tuya.smart.sdk.api.IResultCallback;

/**
 * device or group low api
 */
public abstract  class OperateAndStatusManager<T>{
    protected T bean;
    public OperateAndStatusManager(T  t){
        bean=t;
    }


    public void updateData(T data){


    }
    public abstract void onDestroy();
    public abstract void publishDps(String dps, IResultCallback callback);

}
