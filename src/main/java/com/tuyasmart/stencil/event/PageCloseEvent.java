package com.tuyasmart.stencil.event;

import unnamed.PanelCloseEvent;

/**
 * Pages of a flow that close together when it ends (PanelCloseEvent on the event bus).
 */
public interface PageCloseEvent {
    void onEvent(PanelCloseEvent event);
}
