/*
 * Declares the single handler a subscriber implements to receive the face-condition get model.
 */
package com.tuya.smart.scene.base.event;

import com.tuya.smart.scene.base.event.model.SceneFaceConditionsGetModel;

/**
 * Event-bus subscriber of SceneFaceConditionsGetModel.
 */
public interface SceneFaceConditionsGetEvent {
    void onEvent(SceneFaceConditionsGetModel model);
}
