// Stand-in for React Native (the build of it that the panels were made for): a plain engine whose native core (the JS runtime) cannot run on the JVM.
package com.facebook.react.bridge;

/** Told of an exception thrown by a native module called from JS. */
public interface NativeModuleCallExceptionHandler {
    void handleException(Exception e);
}
