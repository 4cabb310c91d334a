package com.tuyasmart.stencil.event;

import unnamed.ShareNewEventModel;

/**
 * Hears that a device share was added or changed.
 */
public interface ShareNewEvent {
    void onEvent(ShareNewEventModel event);
}
