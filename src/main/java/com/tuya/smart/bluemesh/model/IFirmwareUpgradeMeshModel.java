package com.tuya.smart.bluemesh.model;

import com.tuya.smart.android.blemesh.bean.BLEUpgradeInfoBean;
import com.tuya.smart.sdk.api.IOtaListener;

/**
 * A mesh device's firmware: the check (1001, or 1008 for an automatic check that found an upgrade;
 * 1002 fails), the package download (1004 with its path, 1003 fails) and the upgrade, whose
 * progress and result go to the OTA listener.
 */
public interface IFirmwareUpgradeMeshModel {
    void setUpgradeDeviceUpdateAction(IOtaListener listener);

    void upgradeCheck();

    void autoCheck();

    void upgradeWifiDevice();

    void downloadUpgradePackage(BLEUpgradeInfoBean info);

    void cancelDownload();

    void upgradeMeshDevice(BLEUpgradeInfoBean info, String filePath);

    void onDestroy();
}
