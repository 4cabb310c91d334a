// Stand-in for Tuya device SDK: com.tuya.smart.android.blemesh.api.ITuyaBlueMeshSearchListener.
package com.tuya.smart.android.blemesh.api;

public interface ITuyaBlueMeshSearchListener {
}
