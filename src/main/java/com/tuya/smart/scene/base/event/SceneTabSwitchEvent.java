/*
 * Declares one handler, onEvent, which an implementer fills in to receive each posted
 * SceneTabSwitchModel.
 */
package com.tuya.smart.scene.base.event;

import com.tuya.smart.scene.base.event.model.SceneTabSwitchModel;

/**
 * Event-bus subscriber of SceneTabSwitchModel.
 */
public interface SceneTabSwitchEvent {
    void onEvent(SceneTabSwitchModel model);
}
