/*
 * Refreshes the success page's device list with only the device whose id it was given. That device
 * is looked up in the SDK's cached data instance.
 */
package com.tuya.smart.deviceconfig.gprs.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.deviceconfig.base.presenter.BindDeviceSuccessPresenter;
import com.tuya.smart.deviceconfig.base.view.IBindDeviceSuccessView;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

public class GprsBindDeviceSuccessPresenter extends BindDeviceSuccessPresenter {

    private String deviceId;

    public GprsBindDeviceSuccessPresenter(Context context, String deviceId, IBindDeviceSuccessView view) {
        super(context, view);
        this.deviceId = deviceId;
    }

    @Override
    public void updateDevList() {
        // If the id is empty or null, or the device is not in the cache, refreshDevList is never
        // called and the list stays as it was. Otherwise it gets a one-item list and a null second
        // argument.
        if (!TextUtils.isEmpty(deviceId)) {
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(deviceId);
            List<DeviceBean> deviceBeans = new ArrayList<>();
            if (deviceBean != null) {
                deviceBeans.add(deviceBean);
                refreshDevList(deviceBeans, null);
            }
        }
    }

}
