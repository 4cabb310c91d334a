// Stand-in for Tuya SDK: the Bluetooth mesh connection behind TuyaHomeSdk.getTuyaBlueMeshClient(), over the in-memory cloud.
package com.tuya.sdk.mesh;

public class TuyaBlueMeshClient {
}
