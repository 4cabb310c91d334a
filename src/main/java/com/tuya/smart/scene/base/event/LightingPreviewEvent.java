/*
 * Single-method callback that hands one LightingPreviewModel to a listener on each call.
 */
package com.tuya.smart.scene.base.event;

import com.tuya.smart.scene.base.event.model.LightingPreviewModel;

public interface LightingPreviewEvent {
    void onEvent(LightingPreviewModel model);
}
