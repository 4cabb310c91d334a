package com.tuya.smart.scene.api;

/**
 * Hears that the scenes of the current home were loaded again.
 */
public interface SceneDataUpdateListener {
    void onSceneDataUpdate();
}
