// Stand-in for the vendor's device SDK: com.tuya.smart.android.blemesh.api.ITuyaBlueMeshOta.
package com.tuya.smart.android.blemesh.api;

public interface ITuyaBlueMeshOta {
    void startOta();

    void onDestroy();
}
