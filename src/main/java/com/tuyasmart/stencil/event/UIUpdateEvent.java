package com.tuyasmart.stencil.event;

import unnamed.UIUpdateEventModel;

/**
 * Hears, on the main thread, that the home's data changed.
 */
public interface UIUpdateEvent {
    void onEventMainThread(UIUpdateEventModel event);
}
