/*
 * One onEvent method, through which an implementing subscriber receives the fragment data-update
 * model.
 */
package com.tuya.smart.scene.base.event;

import com.tuya.smart.scene.base.event.model.FragmentUpdateDataEventModel;

/**
 * Event-bus subscriber of FragmentUpdateDataEventModel.
 */
public interface FragmentUpdateDataEvent {
    void onEvent(FragmentUpdateDataEventModel model);
}
