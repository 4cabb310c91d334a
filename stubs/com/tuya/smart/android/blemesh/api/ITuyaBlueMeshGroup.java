// Stand-in for Tuya device SDK: com.tuya.smart.android.blemesh.api.ITuyaBlueMeshGroup (a group inside a mesh).
package com.tuya.smart.android.blemesh.api;

import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.Map;

public interface ITuyaBlueMeshGroup {
    void renameGroup(String name, IResultCallback callback);

    void dismissGroup(IResultCallback callback);

    void lightingDismissGroup(ITuyaResultCallback<Map> callback);
}
