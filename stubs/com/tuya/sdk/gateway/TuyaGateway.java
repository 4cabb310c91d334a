// Stand-in for Tuya SDK: a gateway's sub-devices behind TuyaHomeSdk.newGatewayInstance(), over the in-memory cloud.
package com.tuya.sdk.gateway;

public class TuyaGateway implements com.tuya.smart.sdk.api.ITuyaGateway {
    private final String devId;

    public TuyaGateway(String devId) {
        this.devId = devId;
    }
}
