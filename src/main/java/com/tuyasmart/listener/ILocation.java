package com.tuyasmart.listener;

/**
 * A location client: once started it reports positions to its ILocationManager until stopped.
 */
public interface ILocation {
    void start();

    void stop();
}
