// Stand-in for Tuya device SDK: com.tuya.smart.sdk.api.ITuyaGateway.
package com.tuya.smart.sdk.api;

public interface ITuyaGateway {
}
