// Stand-in for Tuya device SDK: com.tuya.sdk.sigmesh.bean.ScanRecord.
package com.tuya.sdk.sigmesh.bean;

public class ScanRecord {
}
