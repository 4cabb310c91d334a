package com.tuya.smart.personal.ui.base.event;

/**
 * Whether the personal centre's red dot (new messages) shows.
 */
public class TabRedVisibleModel {
    public final boolean visible;

    public TabRedVisibleModel(boolean visible) {
        this.visible = visible;
    }
}
