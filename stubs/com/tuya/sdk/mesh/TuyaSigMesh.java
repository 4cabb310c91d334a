// Stand-in for Tuya SDK: SIG mesh data behind TuyaHomeSdk.getSigMeshInstance(), over the in-memory cloud.
package com.tuya.sdk.mesh;

public class TuyaSigMesh {
}
