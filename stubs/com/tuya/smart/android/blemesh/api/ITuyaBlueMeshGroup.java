// Stand-in for the vendor's device SDK: com.tuya.smart.android.blemesh.api.ITuyaBlueMeshGroup (a group inside a mesh; a device group like any other).
package com.tuya.smart.android.blemesh.api;

import com.tuya.smart.sdk.api.ITuyaGroup;

public interface ITuyaBlueMeshGroup extends ITuyaGroup {
}
