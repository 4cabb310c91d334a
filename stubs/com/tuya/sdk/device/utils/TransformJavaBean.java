// Stand-in for the vendor's device SDK: com.tuya.sdk.device.utils.TransformJavaBean (the cloud's group device answer as the app's bean).
package com.tuya.sdk.device.utils;

import com.tuya.smart.android.device.bean.GroupDeviceRespBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.GroupDeviceBean;

public class TransformJavaBean {
    public static GroupDeviceBean toGroupDeviceBean(GroupDeviceRespBean resp) {
        GroupDeviceBean b = new GroupDeviceBean();
        b.setChecked(resp.isChecked());
        b.setOnline(resp.isDevOnline());
        b.setProductId(resp.getProductId());
        b.setDeviceBean(TuyaHomeSdk.getDataInstance().getDeviceBean(resp.getDevId()));
        return b;
    }
}
