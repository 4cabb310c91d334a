// Stand-in for the vendor's home SDK: com.tuya.smart.home.sdk.builder.TuyaAutoConfigActivatorBuilder (settings of pairing devices found on the network).
package com.tuya.smart.home.sdk.builder;

public class TuyaAutoConfigActivatorBuilder {
    private android.content.Context context;
    private java.util.List<String> devIds;
    private String token;
    private long timeOut;
    private com.tuya.smart.sdk.api.ITuyaSmartActivatorListener listener;

    public TuyaAutoConfigActivatorBuilder setContext(android.content.Context context) {
        this.context = context;
        return this;
    }

    public android.content.Context getContext() {
        return context;
    }

    public TuyaAutoConfigActivatorBuilder setDevIds(java.util.List<String> devIds) {
        this.devIds = devIds;
        return this;
    }

    public java.util.List<String> getDevIds() {
        return devIds;
    }

    public TuyaAutoConfigActivatorBuilder setToken(String token) {
        this.token = token;
        return this;
    }

    public String getToken() {
        return token;
    }

    public TuyaAutoConfigActivatorBuilder setTimeOut(long timeOut) {
        this.timeOut = timeOut;
        return this;
    }

    public long getTimeOut() {
        return timeOut;
    }

    public TuyaAutoConfigActivatorBuilder setListener(com.tuya.smart.sdk.api.ITuyaSmartActivatorListener listener) {
        this.listener = listener;
        return this;
    }

    public com.tuya.smart.sdk.api.ITuyaSmartActivatorListener getListener() {
        return listener;
    }
}
