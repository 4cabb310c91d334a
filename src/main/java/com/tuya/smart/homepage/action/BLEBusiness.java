/*
 * Singleton enum that forwards BLE online-status queries and scan link task ids straight to the
 * SDK's BLE manager.
 */
package com.tuya.smart.homepage.action;

import com.tuya.smart.home.sdk.TuyaHomeSdk;

public enum  BLEBusiness {

    INSTANCE;

    public boolean queryBLEDevOnlineStatus(String devId) {
        return TuyaHomeSdk.getBleManager().isBleLocalOnline(devId);
    }

    public void addLinkIds(String linkIds) {
        TuyaHomeSdk.getBleManager().addScanLinkTaskIds(linkIds);
    }
}
