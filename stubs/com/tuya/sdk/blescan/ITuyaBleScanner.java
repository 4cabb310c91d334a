// Stand-in for the vendor's device SDK: com.tuya.sdk.blescan.ITuyaBleScanner.
package com.tuya.sdk.blescan;

public interface ITuyaBleScanner {
    void addScanRequest(ScanRequest request);

    void stopScan();
}
