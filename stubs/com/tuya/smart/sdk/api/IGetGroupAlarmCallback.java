// Stand-in for the vendor's device SDK: com.tuya.smart.sdk.api.IGetGroupAlarmCallback.
package com.tuya.smart.sdk.api;

public interface IGetGroupAlarmCallback {
    void onSuccess(java.util.ArrayList<com.tuya.smart.android.device.bean.AlarmTimerBean> list);

    void onError(String errorCode, String errorMsg);
}
