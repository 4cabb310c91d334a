// Stand-in for the vendor's home SDK: com.tuya.smart.home.sdk.builder.TuyaGwActivatorBuilder (settings of pairing a wired gateway).
package com.tuya.smart.home.sdk.builder;

public class TuyaGwActivatorBuilder {
    private android.content.Context context;
    private com.tuya.smart.android.hardware.bean.HgwBean hgwBean;
    private long timeOut;
    private String token;
    private com.tuya.smart.sdk.api.ITuyaSmartActivatorListener listener;

    public TuyaGwActivatorBuilder setContext(android.content.Context context) {
        this.context = context;
        return this;
    }

    public android.content.Context getContext() {
        return context;
    }

    public TuyaGwActivatorBuilder setHgwBean(com.tuya.smart.android.hardware.bean.HgwBean hgwBean) {
        this.hgwBean = hgwBean;
        return this;
    }

    public com.tuya.smart.android.hardware.bean.HgwBean getHgwBean() {
        return hgwBean;
    }

    public TuyaGwActivatorBuilder setTimeOut(long timeOut) {
        this.timeOut = timeOut;
        return this;
    }

    public long getTimeOut() {
        return timeOut;
    }

    public TuyaGwActivatorBuilder setToken(String token) {
        this.token = token;
        return this;
    }

    public String getToken() {
        return token;
    }

    public TuyaGwActivatorBuilder setListener(com.tuya.smart.sdk.api.ITuyaSmartActivatorListener listener) {
        this.listener = listener;
        return this;
    }

    public com.tuya.smart.sdk.api.ITuyaSmartActivatorListener getListener() {
        return listener;
    }
}
