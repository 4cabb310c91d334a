package com.tuyasmart.stencil.event;

import unnamed.SceneListReloadEvent;

/**
 * Hears that the scene list changed.
 */
public interface SceneListModifyEvent {
    void onEvent(SceneListReloadEvent event);
}
