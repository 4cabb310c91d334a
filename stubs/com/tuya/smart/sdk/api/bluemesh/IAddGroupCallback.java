// Stand-in for the vendor's device SDK: com.tuya.smart.sdk.api.bluemesh.IAddGroupCallback.
package com.tuya.smart.sdk.api.bluemesh;

public interface IAddGroupCallback {
    void onSuccess(long groupId);

    void onError(String errorCode, String errorMsg);
}
