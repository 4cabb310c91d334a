// Stand-in for the vendor's SDK: com.tuya.smart.sdk.bean.GroupDeviceBean (a device offered for a group).
package com.tuya.smart.sdk.bean;

public class GroupDeviceBean {
    private boolean checked;
    private boolean online;
    private String productId;
    private DeviceBean deviceBean;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public DeviceBean getDeviceBean() {
        return deviceBean;
    }

    public void setDeviceBean(DeviceBean deviceBean) {
        this.deviceBean = deviceBean;
    }
}
