/*
 * Single-instance enum that looks up the BLE config service through the micro-service manager and
 * asks it for a firmware-upgrade presenter for one device. It returns null when no such service is
 * registered, so callers must check for null.
 */
package com.tuya.smart.panel.base.action;

import android.content.Context;

import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.ble.api.BleConfigService;
import com.tuya.smart.panel.firmware.presenter.IFirmwareUpgrade;

public enum BLEBusiness {
    INSTANCE;

    public IFirmwareUpgrade getBleFirmwareUpgrade(Context context, String devId) {
        IFirmwareUpgrade firmwareUpgrade = null;
        BleConfigService configService = (BleConfigService) MicroServiceManager.getInstance().findServiceByInterface(BleConfigService.class.getName());
        if (null != configService) {
            firmwareUpgrade = (IFirmwareUpgrade) configService.getFirmwareUpgradeBlePresenter(context, devId);
        }

        return firmwareUpgrade;
    }
}
