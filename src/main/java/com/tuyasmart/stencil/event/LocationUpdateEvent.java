package com.tuyasmart.stencil.event;

import unnamed.LocationUpdateEventModel;

/**
 * Hears that the phone's location is known or changed.
 */
public interface LocationUpdateEvent {
    void onEvent(LocationUpdateEventModel event);
}
