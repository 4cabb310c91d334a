// Stand-in for Tuya device SDK: com.tuya.sdk.blescan.FilterTypeEnum.
package com.tuya.sdk.blescan;

public enum FilterTypeEnum {
}
