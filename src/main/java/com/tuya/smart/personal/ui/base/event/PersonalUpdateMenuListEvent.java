package com.tuya.smart.personal.ui.base.event;

/**
 * Hears PersonalUpdateMenuListEventModel on the bus.
 */
public interface PersonalUpdateMenuListEvent {
    void onEvent(PersonalUpdateMenuListEventModel model);
}
