/*
 * Declares the single handler a subscriber implements to receive this task model.
 */
package com.tuya.smart.scene.base.event;

import com.tuya.smart.scene.base.event.model.AddSceneListTaskEventModel;

/**
 * Event-bus subscriber of AddSceneListTaskEventModel.
 */
public interface AddSceneListEvent {
    void onEvent(AddSceneListTaskEventModel model);
}
