// Stand-in for Tuya device SDK: com.tuya.sdk.blescan.LeScanResponse.
package com.tuya.sdk.blescan;

public class LeScanResponse {
}
