// Stand-in for Tuya SDK: mesh pairing behind TuyaHomeSdk.getTuyaBlueMeshConfig(), over the in-memory cloud.
package com.tuya.sdk.mesh;

public class TuyaBlueMeshConfig {
}
