// Stand-in for Tuya SDK: a Zigbee device group, over the in-memory cloud.
package com.tuya.sdk.device;

public class TuyaZigbeeGroup implements com.tuya.smart.sdk.api.ITuyaZigbeeGroup {
    private final long groupId;

    public TuyaZigbeeGroup(long groupId) {
        this.groupId = groupId;
    }
}
