// Stand-in for Tuya device SDK: com.tuya.smart.android.blemesh.api.ITuyaBlueMeshActivatorListener.
package com.tuya.smart.android.blemesh.api;

public interface ITuyaBlueMeshActivatorListener {
}
