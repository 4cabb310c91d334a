// Stand-in for the vendor's device SDK: the phone's link to a Bluetooth mesh, behind TuyaHomeSdk.getTuyaBlueMeshClient(); connected while a node of the mesh is online.
package com.tuya.sdk.mesh;

import com.alibaba.fastjson.JSONObject;
import com.tuya.sdk.cloud.TuyaCloud;
import com.tuya.smart.android.blemesh.bean.MeshClientStatusEnum;
import com.tuya.smart.sdk.bean.BlueMeshBean;

public class TuyaBlueMeshClient {
    private String meshId;
    private boolean started;

    public void initMesh(String meshId, String initValue) {
        this.meshId = meshId;
    }

    public void startClient(BlueMeshBean mesh, long searchTimeMillis) {
        meshId = mesh.getMeshId();
        started = true;
    }

    public void stopClient() {
        started = false;
    }

    public void startSearch() {
        started = true;
    }

    /**
     * Does nothing in this stub, so a running search keeps going, unlike the SDK, whose stopSearch
     * ends the Bluetooth scan for mesh nodes.
     */
    public void stopSearch() {
    }

    public void destroyMesh(String meshId) {
        if (meshId != null && meshId.equals(this.meshId)) {
            started = false;
            this.meshId = null;
        }
    }

    public MeshClientStatusEnum getStatus() {
        if (!started || meshId == null) return MeshClientStatusEnum.DISCONNECTED;
        for (JSONObject d : TuyaCloud.get().getDevices(0)) {
            if (meshId.equals(d.getString("meshId")) && d.getBooleanValue("isOnline")) return MeshClientStatusEnum.CONNECTED;
        }
        return MeshClientStatusEnum.DISCONNECTED;
    }
}
