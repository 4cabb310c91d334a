// Stand-in for Tuya device SDK: com.tuya.smart.android.ble.api.TyBleScanResponse.
package com.tuya.smart.android.ble.api;

public interface TyBleScanResponse {
    void onResult(ScanDeviceBean bean);
}
