// Stand-in for React Native (the build of it that the panels were made for): a plain engine whose native core (the JS runtime) cannot run on the JVM.
package com.facebook.react.bridge;

/** Makes the maps and arrays handed to JS. */
public class Arguments {
    public static WritableMap createMap() {
        return new JavaOnlyMap();
    }

    public static WritableArray createArray() {
        return new JavaOnlyArray();
    }

    static Object plain(Object v) {
        if (v instanceof WritableMap) return ((WritableMap) v).toHashMap();
        if (v instanceof WritableArray) return ((WritableArray) v).toArrayList();
        return v;
    }
}
