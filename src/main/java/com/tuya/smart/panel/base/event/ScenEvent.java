package com.tuya.smart.panel.base.event;

/**
 * Posted when a scene was made from a panel: status tells whether it was created.
 */
public class ScenEvent {
    public final boolean status;

    public ScenEvent(boolean status) {
        this.status = status;
    }
}
