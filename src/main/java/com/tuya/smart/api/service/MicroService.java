package com.tuya.smart.api.service;

/**
 * A service that a module offers; found by its interface (abstract class) name through
 * MicroServiceManager. The module config names each implementation.
 */
public abstract class MicroService {
    /** Called by the service's user when it is done with what it started (listeners, tasks). */
    public void onDestroy() {
    }
}
