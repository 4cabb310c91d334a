package com.tuyasmart.stencil.event;

import unnamed.SceneRefreshEvent3;

/**
 * Hears that the scene list must be fetched again.
 */
public interface SceneRefreshEvent {
    void onEvent(SceneRefreshEvent3 event);
}
