// Stand-in for Tuya device SDK: a mesh group, behind TuyaHomeSdk.newBlueMeshGroupInstance / newSigMeshGroupInstance; it is a group of the in-memory cloud.
package com.tuya.sdk.mesh;

import com.tuya.sdk.device.TuyaGroup;
import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshGroup;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.Map;

public class TuyaBlueMeshGroup implements ITuyaBlueMeshGroup {
    private final TuyaGroup group;

    public TuyaBlueMeshGroup(long groupId) {
        group = new TuyaGroup(groupId);
    }

    @Override
    public void renameGroup(String name, IResultCallback callback) {
        group.renameGroup(name, callback);
    }

    @Override
    public void dismissGroup(IResultCallback callback) {
        group.dismissGroup(callback);
    }

    @Override
    public void lightingDismissGroup(ITuyaResultCallback<Map> callback) {
        group.lightingDismissGroup(callback);
    }
}
