package com.tuya.smart.camera.base.bean;

/** One service domain of the app: its key ("ipc"...) and the host of its pages. */
public class CloudUrlBean {
    private String key;
    private String appDomain;

    public String getKey() { return key; }
    public void setKey(String key) { this.key = key; }
    public String getAppDomain() { return appDomain; }
    public void setAppDomain(String appDomain) { this.appDomain = appDomain; }
}
