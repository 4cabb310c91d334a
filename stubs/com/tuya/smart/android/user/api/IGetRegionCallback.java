// Stand-in for the vendor's SDK: com.tuya.smart.android.user.api.IGetRegionCallback.
package com.tuya.smart.android.user.api;

public interface IGetRegionCallback {
    void onSuccess(com.tuya.smart.android.user.bean.Region region);

    void onError(String code, String error);
}
