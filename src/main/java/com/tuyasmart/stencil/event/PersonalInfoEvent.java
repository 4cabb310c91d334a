package com.tuyasmart.stencil.event;

import unnamed.HeadPicChangedEvent;

/**
 * Hears that the user's avatar changed.
 */
public interface PersonalInfoEvent {
    void onEvent(HeadPicChangedEvent event);
}
