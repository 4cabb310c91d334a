/*
 * Declares the single handler through which a subscriber receives the delete model.
 */
package com.tuya.smart.scene.base.event;

import com.tuya.smart.scene.base.event.model.DeleteRecommandModel;

/**
 * Event-bus subscriber of DeleteRecommandModel.
 */
public interface DeleteRecommandEvent {
    void onEvent(DeleteRecommandModel model);
}
