// Stand-in for React Native (the build of it that the panels were made for): a plain engine whose native core (the JS runtime) cannot run on the JVM.
package com.facebook.react.bridge;

/** A JS module that native code calls (its calls go to the JS runtime). */
public interface JavaScriptModule {
}
