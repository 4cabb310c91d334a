// Stand-in for the vendor's SDK: com.tuya.smart.android.user.api.IValidateCallback.
package com.tuya.smart.android.user.api;

public interface IValidateCallback {
    void onSuccess();

    void onError(String code, String error);
}
