// Stand-in for the vendor's SDK: com.tuya.smart.home.sdk.bean.ShareSentUserDetailBean (what I share with one user).
package com.tuya.smart.home.sdk.bean;

import java.util.List;

public class ShareSentUserDetailBean {
    private List<DeviceShareBean> devices;
    private String mobile;
    private String remarkName;
    private String nameWithoutRemark;

    public List<DeviceShareBean> getDevices() {
        return devices;
    }

    public void setDevices(List<DeviceShareBean> devices) {
        this.devices = devices;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getRemarkName() {
        return remarkName;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }

    public String getNameWithoutRemark() {
        return nameWithoutRemark;
    }

    public void setNameWithoutRemark(String nameWithoutRemark) {
        this.nameWithoutRemark = nameWithoutRemark;
    }
}
