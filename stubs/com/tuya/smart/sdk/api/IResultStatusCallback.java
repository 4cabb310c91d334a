// Stand-in for the vendor's device SDK: com.tuya.smart.sdk.api.IResultStatusCallback.
package com.tuya.smart.sdk.api;

public interface IResultStatusCallback {
    void onSuccess();

    void onError(String code, String error);
}
