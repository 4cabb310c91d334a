package com.tuya.smart.personal.ui.base.event;

/**
 * Hears FragmentRefreshModel on the bus.
 */
public interface FragmentRefreshEvent {
    void onEvent(FragmentRefreshModel model);
}
