// Stand-in for the vendor's native crash library (a signal handler in native code that writes a file per
// native crash into the folder it is given). The JVM host has no native crashes to catch: this only
// makes the folder, where CrashNative.upload looks for files.
package com.tuya.crash;

import java.io.File;

public class CrashInterface {
    public static void initNative(String path) {
        new File(path).mkdirs();
    }
}
