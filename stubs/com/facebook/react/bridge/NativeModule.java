// Stand-in for React Native (the build of it that the panels were made for): a plain engine whose native core (the JS runtime) cannot run on the JVM.
package com.facebook.react.bridge;

/** A native module that JS calls by name. */
public interface NativeModule {
    String getName();
}
