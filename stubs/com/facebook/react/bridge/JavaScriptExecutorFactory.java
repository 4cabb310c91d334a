// Stand-in for React Native (the build of it that the panels were made for): a plain engine whose native core (the JS runtime) cannot run on the JVM.
package com.facebook.react.bridge;

/** Makes the JS engine; none is given on the JVM. */
public interface JavaScriptExecutorFactory {
}
