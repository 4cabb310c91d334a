// Stand-in for the vendor's home SDK: com.tuya.smart.home.sdk.callback.ITuyaGetRoomListCallback.
package com.tuya.smart.home.sdk.callback;

import com.tuya.smart.home.sdk.bean.RoomBean;

import java.util.List;

public interface ITuyaGetRoomListCallback {
    void onSuccess(List<RoomBean> romeBeans);

    void onError(String errorCode, String error);
}
