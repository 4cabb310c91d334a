// Stand-in for the vendor's home SDK: com.tuya.smart.home.sdk.builder.TuyaQRCodeActivatorBuilder (settings of pairing a device by its QR code).
package com.tuya.smart.home.sdk.builder;

public class TuyaQRCodeActivatorBuilder {
    private android.content.Context context;
    private long homeId;
    private String uuid;
    private long timeOut;
    private com.tuya.smart.sdk.api.ITuyaSmartActivatorListener listener;

    public TuyaQRCodeActivatorBuilder setContext(android.content.Context context) {
        this.context = context;
        return this;
    }

    public android.content.Context getContext() {
        return context;
    }

    public TuyaQRCodeActivatorBuilder setHomeId(long homeId) {
        this.homeId = homeId;
        return this;
    }

    public long getHomeId() {
        return homeId;
    }

    public TuyaQRCodeActivatorBuilder setUuid(String uuid) {
        this.uuid = uuid;
        return this;
    }

    public String getUuid() {
        return uuid;
    }

    public TuyaQRCodeActivatorBuilder setTimeOut(long timeOut) {
        this.timeOut = timeOut;
        return this;
    }

    public long getTimeOut() {
        return timeOut;
    }

    public TuyaQRCodeActivatorBuilder setListener(com.tuya.smart.sdk.api.ITuyaSmartActivatorListener listener) {
        this.listener = listener;
        return this;
    }

    public com.tuya.smart.sdk.api.ITuyaSmartActivatorListener getListener() {
        return listener;
    }
}
