// Stand-in for React Native (the build of it that the panels were made for): a plain engine whose native core (the JS runtime) cannot run on the JVM.
package com.facebook.react.bridge.queue;

/** Told of an exception thrown by work on a queue thread. */
public interface QueueThreadExceptionHandler {
    void handleException(Exception e);
}
