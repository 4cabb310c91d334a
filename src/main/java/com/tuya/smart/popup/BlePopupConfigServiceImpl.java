/*
 * Implements the BLE popup config service by passing each call (starting or stopping the scan, and
 * the home screen's visibility and resume changes) straight to the shared PopupScanManager
 * instance.
 */
package com.tuya.smart.popup;

import com.tuya.smart.ble.api.BlePopupConfigService;

public class BlePopupConfigServiceImpl extends BlePopupConfigService {

    @Override
    public void startPopupConfigScan(boolean onlyHomeActivity) {
        PopupScanManager.INSTANCE.startPopupScan(onlyHomeActivity);
    }

    @Override
    public void stopPopupConfigScan() {
        PopupScanManager.INSTANCE.stopPopupScan();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        PopupScanManager.INSTANCE.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onActivityStatus(boolean isResume) {
        PopupScanManager.INSTANCE.onActivityStatus(isResume);
    }


}
