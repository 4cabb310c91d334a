package com.tuyasmart.stencil.event;

import unnamed.SceneRefreshEvent2;

/**
 * Hears that a scene condition or action was edited.
 */
public interface SceneModifyActionEvent {
    void onEvent(SceneRefreshEvent2 event);
}
