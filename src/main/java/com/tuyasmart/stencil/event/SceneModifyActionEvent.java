package com.tuyasmart.stencil.event;

import unnamed.SceneModifyActionEventModel;

/**
 * Hears that a scene condition or action was edited.
 */
public interface SceneModifyActionEvent {
    void onEvent(SceneModifyActionEventModel event);
}
