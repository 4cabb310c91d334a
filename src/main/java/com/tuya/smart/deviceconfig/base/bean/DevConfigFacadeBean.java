/*
 * Plain holder for one device row on the pairing result page: id, name, icon link and, for a
 * device that did not pair, its fail status and error code.
 */
package com.tuya.smart.deviceconfig.base.bean;

/**
 * A paired (or failed) device as the result page lists it.
 */
public class DevConfigFacadeBean {
    private String devId;
    private String name;
    private String iconUrl;
    /**
     * The fail status and the error code are both strings kept as given; neither is checked or
     * parsed here.
     */
    private String failStatus;
    private String errorCode;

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

    public String getFailStatus() {
        return failStatus;
    }

    public void setFailStatus(String failStatus) {
        this.failStatus = failStatus;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }
}
