/*
 * Manager for non-mesh devices. It opens an SDK device instance by device id and registers itself,
 * so inherited callbacks reach the listener. It publishes data points straight through that
 * instance, and onDestroy unregisters and releases it.
 */
package com.tuya.smart.commonbiz.manager;

import com.tuya.smart.commonbiz.api.OnDeviceStatusListener;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;

public class OperateAndStatusWifiDevManager extends OperateAndStatusDevManager{
    private ITuyaDevice device;
    public OperateAndStatusWifiDevManager(DeviceBean deviceBean, OnDeviceStatusListener l) {
        super(deviceBean, l);
        device= TuyaHomeSdk.newDeviceInstance(deviceBean.getDevId());
        registerDevListener( deviceBean);
    }

    protected void registerDevListener(DeviceBean bean) {
        device.registerDevListener(  this);

    }


    @Override
    public void onDestroy() {
        device.unRegisterDevListener();
        device.onDestroy();
    }

    @Override
    public void publishDps(String dps, IResultCallback result) {
        device.publishDps(dps, result);
    }
}
