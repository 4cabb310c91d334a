// Stand-in for the vendor's device SDK: com.tuya.smart.sdk.api.ITuyaGetBeanCallback.
package com.tuya.smart.sdk.api;

public interface ITuyaGetBeanCallback<T> {
    void onResult(T bean);
}
