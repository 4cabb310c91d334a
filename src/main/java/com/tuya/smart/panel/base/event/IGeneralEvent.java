package com.tuya.smart.panel.base.event;

/**
 * Hears the general events (a Bundle) that native screens send to an open panel.
 */
public interface IGeneralEvent {
    void onEvent(GeneralEventModel model);
}
