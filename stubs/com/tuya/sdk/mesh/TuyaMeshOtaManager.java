// Stand-in for Tuya SDK: mesh firmware upgrades, over the in-memory cloud.
package com.tuya.sdk.mesh;

public class TuyaMeshOtaManager implements com.tuya.smart.android.blemesh.api.ITuyaBlueMeshOta {
    private final com.tuya.smart.android.blemesh.builder.TuyaBlueMeshOtaBuilder builder;

    public TuyaMeshOtaManager(com.tuya.smart.android.blemesh.builder.TuyaBlueMeshOtaBuilder builder) {
        this.builder = builder;
    }
}
