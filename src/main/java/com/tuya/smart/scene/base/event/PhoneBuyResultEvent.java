/*
 * Declares the handler that receives the phone purchase result model.
 */
package com.tuya.smart.scene.base.event;

import com.tuya.smart.scene.base.event.model.PhoneBuyResultModel;

/**
 * Event-bus subscriber of PhoneBuyResultModel.
 */
public interface PhoneBuyResultEvent {
    void onEvent(PhoneBuyResultModel model);
}
