// Stand-in for Tuya device SDK: com.tuya.sdk.blescan.ScanLeBean.
package com.tuya.sdk.blescan;

public class ScanLeBean {
}
