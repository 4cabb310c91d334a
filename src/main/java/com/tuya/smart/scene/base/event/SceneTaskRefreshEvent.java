/*
 * Declares one handler, onEventMainThread, which receives each posted SceneTaskRefreshModel,
 * unlike the siblings' onEvent.
 */
package com.tuya.smart.scene.base.event;

import com.tuya.smart.scene.base.event.model.SceneTaskRefreshModel;

/**
 * Event-bus subscriber of SceneTaskRefreshModel.
 */
public interface SceneTaskRefreshEvent {
    void onEventMainThread(SceneTaskRefreshModel model);
}
