/*
 * Its handler is named onEventMainThread, unlike the onEvent of the sibling subscriber interfaces.
 */
package com.tuya.smart.scene.base.event;

import com.tuya.smart.scene.base.event.model.EnabelDisableSamrtModel;

/**
 * Event-bus subscriber of EnabelDisableSamrtModel.
 */
public interface SceneEnableOrDisableEvent {
    void onEventMainThread(EnabelDisableSamrtModel model);
}
