// Stand-in for the vendor's home SDK: com.tuya.smart.home.sdk.builder.TuyaCameraActivatorBuilder (settings of pairing a camera by QR code).
package com.tuya.smart.home.sdk.builder;

public class TuyaCameraActivatorBuilder {
    private android.content.Context context;
    private String ssid;
    private String password;
    private long timeOut;
    private String token;
    private com.tuya.smart.sdk.api.ITuyaSmartCameraActivatorListener listener;

    public TuyaCameraActivatorBuilder setContext(android.content.Context context) {
        this.context = context;
        return this;
    }

    public android.content.Context getContext() {
        return context;
    }

    public TuyaCameraActivatorBuilder setSsid(String ssid) {
        this.ssid = ssid;
        return this;
    }

    public String getSsid() {
        return ssid;
    }

    public TuyaCameraActivatorBuilder setPassword(String password) {
        this.password = password;
        return this;
    }

    public String getPassword() {
        return password;
    }

    public TuyaCameraActivatorBuilder setTimeOut(long timeOut) {
        this.timeOut = timeOut;
        return this;
    }

    public long getTimeOut() {
        return timeOut;
    }

    public TuyaCameraActivatorBuilder setToken(String token) {
        this.token = token;
        return this;
    }

    public String getToken() {
        return token;
    }

    public TuyaCameraActivatorBuilder setListener(com.tuya.smart.sdk.api.ITuyaSmartCameraActivatorListener listener) {
        this.listener = listener;
        return this;
    }

    public com.tuya.smart.sdk.api.ITuyaSmartCameraActivatorListener getListener() {
        return listener;
    }
}
