// Stand-in for Tuya SDK: firmware upgrades behind TuyaHomeSdk.newOTAInstance(), over the in-memory cloud.
package com.tuya.sdk.ota;

public class TuyaOta implements com.tuya.smart.sdk.api.ITuyaOta {
    private final String devId;
    private final String meshId;
    private final String nodeId;

    public TuyaOta(String devId, String meshId, String nodeId) {
        this.devId = devId;
        this.meshId = meshId;
        this.nodeId = nodeId;
    }
}
