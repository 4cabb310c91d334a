package com.tuyasmart.stencil.event;

import unnamed.CacheRefreshEvent;

/**
 * Hears, on the main thread, that the cached home data changed.
 */
public interface MyDeviceUpdateEvent {
    void onEventMainThread(CacheRefreshEvent event);
}
