// Stand-in for React Native (the build of it that the panels were made for): a plain engine whose native core (the JS runtime) cannot run on the JVM.
package com.facebook.react.modules.systeminfo;

import java.util.HashMap;
import java.util.Map;

/** The version of this React Native. */
public class ReactNativeVersion {
    public static final Map<String, Object> VERSION = new HashMap<>();

    static {
        VERSION.put("major", 0);
        VERSION.put("minor", 59);
        VERSION.put("patch", 10);
        VERSION.put("prerelease", null);
    }
}
