// Stand-in for React Native (the build of it that the panels were made for): a plain engine whose native core (the JS runtime) cannot run on the JVM.
package com.facebook.react.bridge.queue;

/** A thread that runs work in order. */
public interface MessageQueueThread {
    void runOnQueue(Runnable runnable);
}
