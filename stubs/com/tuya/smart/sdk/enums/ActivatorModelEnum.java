// Stand-in for the vendor's device SDK: com.tuya.smart.sdk.enums.ActivatorModelEnum (Wi-Fi pairing modes).
package com.tuya.smart.sdk.enums;

public enum ActivatorModelEnum {
    TY_EZ,
    TY_AP,
    TY_QR
}
