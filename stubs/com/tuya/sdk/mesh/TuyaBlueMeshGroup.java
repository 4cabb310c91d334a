// Stand-in for the vendor's device SDK: a mesh group, behind TuyaHomeSdk.newBlueMeshGroupInstance / newSigMeshGroupInstance; it is a group of the in-memory cloud.
package com.tuya.sdk.mesh;

import com.tuya.sdk.device.TuyaGroup;
import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshGroup;

public class TuyaBlueMeshGroup extends TuyaGroup implements ITuyaBlueMeshGroup {
    public TuyaBlueMeshGroup(long groupId) {
        super(groupId);
    }
}
