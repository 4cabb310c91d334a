// Stand-in for Tuya device SDK: com.tuya.smart.sdk.api.ITuyaZigbeeGroup.
package com.tuya.smart.sdk.api;

public interface ITuyaZigbeeGroup {
}
