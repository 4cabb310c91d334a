package com.tuya.smart.deviceconfig.result.eventbus;

/**
 * Hears that the pairing pages are to close (failure page left, or a flow ended).
 */
public interface ConfigFailureEvent {
    void onEvent(ConfigFailureEventModel model);
}
