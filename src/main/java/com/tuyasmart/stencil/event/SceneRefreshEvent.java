package com.tuyasmart.stencil.event;

import unnamed.SceneRefreshEventModel;

/**
 * Hears that the scene list must be fetched again.
 */
public interface SceneRefreshEvent {
    void onEvent(SceneRefreshEventModel event);
}
