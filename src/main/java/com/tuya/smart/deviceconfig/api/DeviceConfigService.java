package com.tuya.smart.deviceconfig.api;

import com.tuya.smart.api.service.MicroService;

/**
 * What the home page uses of device config: the background Bluetooth scan (and the popup of what
 * it found), and the first add-device guide.
 */
public abstract class DeviceConfigService extends MicroService {
    public abstract void registerBleScanResponseListener(IBleScanResponse response);

    public abstract void unRegisterBleScanResponseListener(IBleScanResponse response);

    public abstract void startBleScan();

    public abstract void stopBleScan();

    public abstract void popResponseView();

    public abstract void judgeConfigGuide();
}
