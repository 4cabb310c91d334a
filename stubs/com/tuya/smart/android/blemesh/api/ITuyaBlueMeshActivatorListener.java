// Stand-in for the vendor's device SDK: com.tuya.smart.android.blemesh.api.ITuyaBlueMeshActivatorListener.
package com.tuya.smart.android.blemesh.api;

import com.tuya.smart.sdk.bean.DeviceBean;

public interface ITuyaBlueMeshActivatorListener {
    void onSuccess(String mac, DeviceBean devResp);

    void onError(String mac, String errorCode, String errorMsg);

    void onFinish();
}
