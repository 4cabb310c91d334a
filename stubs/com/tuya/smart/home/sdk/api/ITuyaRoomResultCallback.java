// Stand-in for the vendor's home SDK: com.tuya.smart.home.sdk.api.ITuyaRoomResultCallback.
package com.tuya.smart.home.sdk.api;

import com.tuya.smart.home.sdk.bean.RoomBean;

public interface ITuyaRoomResultCallback {
    void onSuccess(RoomBean bean);

    void onError(String errorCode, String errorMsg);
}
