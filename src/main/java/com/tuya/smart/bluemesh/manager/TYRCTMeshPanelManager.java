package com.tuya.smart.bluemesh.manager;

import com.facebook.react.bridge.ReactApplicationContext;

/**
 * The mesh panels' React Native manager, made for the panel's React context by MeshMoreManager.
 */
public class TYRCTMeshPanelManager {
    private final ReactApplicationContext reactContext;

    public TYRCTMeshPanelManager(ReactApplicationContext reactContext) {
        this.reactContext = reactContext;
    }
}
