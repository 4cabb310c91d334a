package com.tuyasmart.stencil.event;

import unnamed.MessageTipRequestEventModel;

/**
 * Hears, on the main thread, that a device-adding flow asks the user to confirm a tip.
 */
public interface MessageTipRequestEvent {
    void onEventMainThread(MessageTipRequestEventModel event);
}
