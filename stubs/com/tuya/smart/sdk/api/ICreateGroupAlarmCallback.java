// Stand-in for the vendor's device SDK: com.tuya.smart.sdk.api.ICreateGroupAlarmCallback.
package com.tuya.smart.sdk.api;

public interface ICreateGroupAlarmCallback {
    void onSuccess(int id);

    void onError(String errorCode, String errorMsg);
}
