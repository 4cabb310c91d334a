// Stand-in for Tuya SDK: Bluetooth mesh data behind TuyaHomeSdk.getMeshInstance(), over the in-memory cloud.
package com.tuya.sdk.mesh;

public class TuyaBlueMesh {
}
