/*
 * Callback contract for handlers that receive a ScheduleChangeModel event.
 */
package com.tuya.smart.scene.base.event;

import com.tuya.smart.scene.base.event.model.ScheduleChangeModel;

public interface ScheduleChangeEvent {
    void onEvent(ScheduleChangeModel scheduleBean);
}
