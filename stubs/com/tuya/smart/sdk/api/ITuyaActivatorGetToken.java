// Stand-in for the vendor's device SDK: com.tuya.smart.sdk.api.ITuyaActivatorGetToken.
package com.tuya.smart.sdk.api;

public interface ITuyaActivatorGetToken {
    void onSuccess(String token);

    void onFailure(String errorCode, String errorMsg);
}
