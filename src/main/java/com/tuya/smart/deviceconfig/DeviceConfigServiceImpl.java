/*
 * Serves the home page's device-config calls by forwarding each one to a singleton. The five
 * Bluetooth scan calls go to BleScanServiceManager's instance, and the guide check goes to
 * TuyaConfigManagerImpl's. No state of its own is kept; the Wifi setup in the constructor is the
 * only other effect.
 */
package com.tuya.smart.deviceconfig;

import com.tuya.smart.deviceconfig.api.DeviceConfigService;
import com.tuya.smart.deviceconfig.api.IBleScanResponse;
import com.tuya.smart.deviceconfig.discover.BleScanServiceManager;
import com.tuya.smart.deviceconfig.wifi.utils.Wifi;
import com.tuya.smart.sdk.TuyaSdk;

/**
 * DeviceConfigService: the Bluetooth scan of BleScanServiceManager and the guide check of
 * TuyaConfigManagerImpl.
 */
public class DeviceConfigServiceImpl extends DeviceConfigService {
    public DeviceConfigServiceImpl() {
        // Made at the start (SmartInitializer.startPipeLine): Wifi is set up before any of its users runs.
        Wifi.INSTANCE.init(TuyaSdk.getApplication());
    }

    @Override
    public void registerBleScanResponseListener(IBleScanResponse response) {
        BleScanServiceManager.getInstance().registerBleScanResponseListener(response);
    }

    @Override
    public void unRegisterBleScanResponseListener(IBleScanResponse response) {
        BleScanServiceManager.getInstance().unRegisterBleScanResponseListener(response);
    }

    @Override
    public void startBleScan() {
        BleScanServiceManager.getInstance().startBleScan();
    }

    @Override
    public void stopBleScan() {
        BleScanServiceManager.getInstance().stopBleScan();
    }

    @Override
    public void popResponseView() {
        BleScanServiceManager.getInstance().popResponseView();
    }

    @Override
    public void judgeConfigGuide() {
        // This checks the first guide only. The second guide is checked by the add-device picker,
        // in ConfigAllDMSActivity.loadData.
        TuyaConfigManagerImpl.getInstance().judgeConfigGuideFirst();
    }
}
