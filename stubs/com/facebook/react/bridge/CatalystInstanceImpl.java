// Stand-in for React Native (the build of it that the panels were made for): a plain engine whose native core (the JS runtime) cannot run on the JVM.
package com.facebook.react.bridge;

/** The bridge; loading a script needs the native JS runtime. */
public class CatalystInstanceImpl implements CatalystInstance {
    public void jniLoadScriptFromFile(String fileName, String sourceURL, boolean loadSynchronously) {
        throw new UnsupportedOperationException("the JS runtime is native and cannot load " + fileName + " on the JVM");
    }
}
