package com.tuyasmart.stencil.event;

import unnamed.ShareEvent;

/**
 * Hears that a share member was added.
 */
public interface AddUserEvent {
    void onEvent(ShareEvent event);
}
