// Stand-in for the vendor's SDK: com.tuya.smart.android.ble.api.ConfigErrorBean (why pairing one device failed).
package com.tuya.smart.android.ble.api;

public class ConfigErrorBean {
    public String devId;
    public String name;
    public String iconUrl;
    public String errorCode;
    public String errorMsg;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
