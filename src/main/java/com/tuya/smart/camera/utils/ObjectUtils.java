package com.tuya.smart.camera.utils;

public class ObjectUtils {
    /** A number or numeric text as a long; 0 for anything else. */
    public static long getLong(Object o) {
        if (o instanceof Number) return ((Number) o).longValue();
        try {
            return o == null ? 0 : Long.parseLong(String.valueOf(o));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
