// Stand-in for Tuya device SDK: com.tuya.sdk.blescan.ScanRequest.
package com.tuya.sdk.blescan;

public class ScanRequest {
}
