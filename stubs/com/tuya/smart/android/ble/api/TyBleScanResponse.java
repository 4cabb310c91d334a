// Stand-in for the vendor's device SDK: com.tuya.smart.android.ble.api.TyBleScanResponse.
package com.tuya.smart.android.ble.api;

public interface TyBleScanResponse {
    void onResult(ScanDeviceBean bean);
}
