/*
 * Singleton entry point for Bluetooth device queries. One call asks the home SDK's BLE manager
 * whether a device is reachable locally. The other looks up the BLE configuration microservice and
 * asks it for a firmware-upgrade presenter for a device.
 */
package com.tuya.smart.rnplugin.tyrctpanelmanager.action;

import android.content.Context;

import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.ble.api.BleConfigService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.firmware.presenter.IFirmwareUpgrade;

public enum BLEBusiness {
    INSTANCE;

    /**
     * 查询设备是否在本地在线
     */
    public boolean queryBLEDevOnlineStatus(String devId) {
        return TuyaHomeSdk.getBleManager().isBleLocalOnline(devId);
    }

    public IFirmwareUpgrade getBleFirmwareUpgrade(Context context, String devId) {
        BleConfigService service = (BleConfigService) MicroServiceManager.getInstance().findServiceByInterface(BleConfigService.class.getName());
        // Returns null when no BLE configuration service is registered, so callers check the
        // result before use.
        if (service != null) {
            return (IFirmwareUpgrade) service.getFirmwareUpgradeBlePresenter(context, devId);
        }

        return null;
    }

}
