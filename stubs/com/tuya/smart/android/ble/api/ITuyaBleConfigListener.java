// Stand-in for the vendor's device SDK: com.tuya.smart.android.ble.api.ITuyaBleConfigListener.
package com.tuya.smart.android.ble.api;

import com.tuya.smart.sdk.bean.DeviceBean;

public interface ITuyaBleConfigListener {
    void onSuccess(DeviceBean devResp);

    void onFail(String code, String msg, Object handle);
}
