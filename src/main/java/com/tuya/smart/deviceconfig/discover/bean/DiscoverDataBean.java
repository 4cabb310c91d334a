/*
 * Holds one found Bluetooth device for the discovery list. The list page rebuilds it with fastjson
 * from JSON strings in its intent, and fastjson fills the private fields through these setters.
 */
package com.tuya.smart.deviceconfig.discover.bean;

import com.tuya.smart.android.ble.api.ScanDeviceBean;

/**
 * A Bluetooth device found nearby, with the name and icon of its product.
 */
public class DiscoverDataBean {
    private String id;
    private String uuid;
    private String mac;
    private String productId;
    /**
     * The list page compares this with BleConfigType.CONFIG_TYPE_WIFI's type to choose between
     * Wi-Fi pairing and plain Bluetooth pairing.
     */
    private String configType;
    private String deviceName;
    private String deviceIcon;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getConfigType() {
        return configType;
    }

    public void setConfigType(String configType) {
        this.configType = configType;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceIcon() {
        return deviceIcon;
    }

    public void setDeviceIcon(String deviceIcon) {
        this.deviceIcon = deviceIcon;
    }

    /** Takes the scanned device's ids and config type; name and icon come from its product. */
    public void copyOf(ScanDeviceBean bean, String name, String icon) {
        id = bean.getId();
        uuid = bean.getUuid();
        mac = bean.getMac();
        productId = bean.getProductId();
        configType = bean.getConfigType();
        deviceName = name;
        deviceIcon = icon;
    }
}
