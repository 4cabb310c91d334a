/*
 * A subscriber implements this single onEvent method to receive the condition refresh model.
 */
package com.tuya.smart.scene.base.event;

import com.tuya.smart.scene.base.event.model.SceneConditionRefreshModel;

/**
 * Event-bus subscriber of SceneConditionRefreshModel.
 */
public interface SceneConditionRefreshEvent {
    void onEvent(SceneConditionRefreshModel model);
}
