// Stand-in for Tuya device SDK: com.tuya.smart.sdk.api.ITuyaWifiGroup.
package com.tuya.smart.sdk.api;

public interface ITuyaWifiGroup {
}
