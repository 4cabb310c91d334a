// Stand-in for React Native (the build of it that the panels were made for): a plain engine whose native core (the JS runtime) cannot run on the JVM.
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.List;

/** An array for JS kept in Java. */
public class JavaOnlyArray implements WritableArray {
    private final List<Object> values = new ArrayList<>();

    public void pushNull() {
        values.add(null);
    }

    public void pushBoolean(boolean value) {
        values.add(value);
    }

    public void pushDouble(double value) {
        values.add(value);
    }

    public void pushInt(int value) {
        values.add(value);
    }

    public void pushString(String value) {
        values.add(value);
    }

    public void pushArray(WritableArray array) {
        values.add(array);
    }

    public void pushMap(WritableMap map) {
        values.add(map);
    }

    public int size() {
        return values.size();
    }

    public ArrayList<Object> toArrayList() {
        ArrayList<Object> out = new ArrayList<>();
        for (Object v : values) {
            out.add(Arguments.plain(v));
        }
        return out;
    }
}
