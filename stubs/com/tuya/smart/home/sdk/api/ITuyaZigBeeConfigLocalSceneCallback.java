// Stand-in for Tuya home SDK: com.tuya.smart.home.sdk.api.ITuyaZigBeeConfigLocalSceneCallback.
package com.tuya.smart.home.sdk.api;

public interface ITuyaZigBeeConfigLocalSceneCallback {
}
