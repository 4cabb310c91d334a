// Stand-in for the vendor's device SDK: com.tuya.smart.android.blemesh.builder.TuyaBlueMeshActivatorBuilder (settings of pairing found mesh nodes through a mesh gateway).
package com.tuya.smart.android.blemesh.builder;

public class TuyaBlueMeshActivatorBuilder {
    private String wifiSsid;
    private String wifiPassword;
    private com.tuya.smart.sdk.bean.BlueMeshBean blueMeshBean;
    private long homeId;
    private java.util.List<com.tuya.smart.android.blemesh.bean.SearchDeviceBean> searchDeviceBeans;
    private String version;
    private com.tuya.smart.android.blemesh.api.ITuyaBlueMeshActivatorListener tuyaBlueMeshActivatorListener;

    public TuyaBlueMeshActivatorBuilder setWifiSsid(String wifiSsid) {
        this.wifiSsid = wifiSsid;
        return this;
    }

    public String getWifiSsid() {
        return wifiSsid;
    }

    public TuyaBlueMeshActivatorBuilder setWifiPassword(String wifiPassword) {
        this.wifiPassword = wifiPassword;
        return this;
    }

    public String getWifiPassword() {
        return wifiPassword;
    }

    public TuyaBlueMeshActivatorBuilder setBlueMeshBean(com.tuya.smart.sdk.bean.BlueMeshBean blueMeshBean) {
        this.blueMeshBean = blueMeshBean;
        return this;
    }

    public com.tuya.smart.sdk.bean.BlueMeshBean getBlueMeshBean() {
        return blueMeshBean;
    }

    public TuyaBlueMeshActivatorBuilder setHomeId(long homeId) {
        this.homeId = homeId;
        return this;
    }

    public long getHomeId() {
        return homeId;
    }

    public TuyaBlueMeshActivatorBuilder setSearchDeviceBeans(java.util.List<com.tuya.smart.android.blemesh.bean.SearchDeviceBean> searchDeviceBeans) {
        this.searchDeviceBeans = searchDeviceBeans;
        return this;
    }

    public java.util.List<com.tuya.smart.android.blemesh.bean.SearchDeviceBean> getSearchDeviceBeans() {
        return searchDeviceBeans;
    }

    public TuyaBlueMeshActivatorBuilder setVersion(String version) {
        this.version = version;
        return this;
    }

    public String getVersion() {
        return version;
    }

    public TuyaBlueMeshActivatorBuilder setTuyaBlueMeshActivatorListener(com.tuya.smart.android.blemesh.api.ITuyaBlueMeshActivatorListener tuyaBlueMeshActivatorListener) {
        this.tuyaBlueMeshActivatorListener = tuyaBlueMeshActivatorListener;
        return this;
    }

    public com.tuya.smart.android.blemesh.api.ITuyaBlueMeshActivatorListener getTuyaBlueMeshActivatorListener() {
        return tuyaBlueMeshActivatorListener;
    }
}
