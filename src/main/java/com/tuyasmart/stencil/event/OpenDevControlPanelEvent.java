package com.tuyasmart.stencil.event;

import unnamed.PanelJumpEvent;

/**
 * Hears, on the main thread, a request to open a device's control panel.
 */
public interface OpenDevControlPanelEvent {
    void onEventMainThread(PanelJumpEvent event);
}
