// Stand-in for the vendor's device SDK: com.tuya.sdk.blescan.FilterTypeEnum (how a scan request joins the running scan).
package com.tuya.sdk.blescan;

public enum FilterTypeEnum {
    ADD,
    REPLACE
}
