// Stand-in for the vendor's device SDK: a mesh node firmware upgrade behind TuyaHomeSdk.newMeshOtaManagerInstance(), over the in-memory cloud.
package com.tuya.sdk.mesh;

import com.alibaba.fastjson.JSONObject;
import com.tuya.sdk.cloud.TuyaCloud;
import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshOta;
import com.tuya.smart.android.blemesh.api.MeshUpgradeListener;
import com.tuya.smart.android.blemesh.builder.TuyaBlueMeshOtaBuilder;

public class TuyaMeshOtaManager implements ITuyaBlueMeshOta {
    private final TuyaBlueMeshOtaBuilder builder;

    public TuyaMeshOtaManager(TuyaBlueMeshOtaBuilder builder) {
        this.builder = builder;
    }

    /** Sends the firmware to the node: it takes the builder's version. */
    @Override
    public void startOta() {
        TuyaCloud cloud = TuyaCloud.get();
        MeshUpgradeListener l = builder.getTuyaBlueMeshActivatorListener();
        JSONObject d = cloud.findDevice(builder.getDevId());
        if (d == null || !d.getBooleanValue("isOnline")) {
            if (l != null) cloud.post(() -> l.onFail("DEVICE_OFFLINE", "node is not reachable"));
            return;
        }
        if (builder.getData() == null || builder.getData().length == 0) {
            if (l != null) cloud.post(() -> l.onFail("FILE_EMPTY", "no firmware data"));
            return;
        }
        // The version is set and 100 percent reported at once in this stub, with no firmware bytes
        // sent, unlike the SDK, which transfers them to the node and reports progress as it goes.
        d.put("verSw", builder.getVersion());
        if (l != null) {
            cloud.post(() -> l.onUpgrade(100));
            cloud.post(l::onSendSuccess);
            cloud.post(l::onUpgradeSuccess);
        }
    }

    @Override
    public void onDestroy() {
    }
}
