// Stand-in for Tuya SDK: a Wi-Fi device group, over the in-memory cloud.
package com.tuya.sdk.device;

public class TuyaWifiGroup implements com.tuya.smart.sdk.api.ITuyaWifiGroup {
    private final long groupId;

    public TuyaWifiGroup(long groupId) {
        this.groupId = groupId;
    }
}
