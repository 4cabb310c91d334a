// Stand-in for the vendor's device SDK: com.tuya.sdk.blescan.LeScanResponse.
package com.tuya.sdk.blescan;

public interface LeScanResponse {
    void onScanStart();

    void onDeviceFounded(ScanLeBean bean);

    void onScanStop();

    void onScanCancel();
}
