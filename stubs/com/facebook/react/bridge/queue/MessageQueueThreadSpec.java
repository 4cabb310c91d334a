// Stand-in for React Native (the build of it that the panels were made for): a plain engine whose native core (the JS runtime) cannot run on the JVM.
package com.facebook.react.bridge.queue;

/** The name of a queue thread. */
public class MessageQueueThreadSpec {
    private final String name;

    private MessageQueueThreadSpec(String name) {
        this.name = name;
    }

    public static MessageQueueThreadSpec newBackgroundThreadSpec(String name) {
        return new MessageQueueThreadSpec(name);
    }

    public String getName() {
        return name;
    }
}
