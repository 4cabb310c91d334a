// Stand-in for Tuya device SDK: com.tuya.smart.sdk.api.ITuyaOta.
package com.tuya.smart.sdk.api;

public interface ITuyaOta {
}
