package com.tuya.smart.popup.bean;

import com.tuya.smart.android.ble.api.ScanDeviceBean;

/** A Bluetooth device found by the popup scan, with its product's name and icon (sent on as JSON). */
public class NewScanDeviceBean extends ScanDeviceBean {

    public void copyOf(ScanDeviceBean bean, String name, String icon) {
        setId(bean.getId());
        setUuid(bean.getUuid());
        setMac(bean.getMac());
        setName(bean.getName());
        setProductId(bean.getProductId());
        setProviderName(bean.getProviderName());
        setConfigType(bean.getConfigType());
        setDeviceType(bean.getDeviceType());
        setFlag(bean.getFlag());
        setIsbind(bean.isIsbind());
        setData(bean.getData());
        setScanRecord(bean.getScanRecord());
        setDeviceName(name);
        setDeviceIcon(icon);
    }
}
