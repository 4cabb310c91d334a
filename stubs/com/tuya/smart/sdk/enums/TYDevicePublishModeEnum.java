// Stand-in for the vendor's device SDK: com.tuya.smart.sdk.enums.TYDevicePublishModeEnum (send over LAN or cloud).
package com.tuya.smart.sdk.enums;

public enum TYDevicePublishModeEnum {
    TYDevicePublishModeLocal,
    TYDevicePublishModeInternet,
    TYDevicePublishModeAuto
}
