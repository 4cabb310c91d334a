package com.tuyasmart.stencil.event;

import unnamed.GroupNameEditEventModel;

/**
 * Hears that a group was renamed.
 */
public interface GroupNameEditEvent {
    void onEvent(GroupNameEditEventModel event);
}
