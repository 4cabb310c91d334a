/*
 * Blocking counterparts of the asynchronous key-value helpers: each method calls KeyValueStore
 * directly on the caller's thread and returns its result, and the Global variants hard-code the
 * prefix "global".
 */
package com.tuya.smart.encrypteddb.set;

import unnamed.KeyValueStore;

public class KeyAssignmentsSetSync {
    /**
     * Returns KeyValueStore.put's long as-is; the caller waits until the store returns.
     */
    public static long put(String prefix, String key, Object object) {
        return KeyValueStore.put(prefix, key, object);
    }

    public static Integer getInt(String prefix, String key, Integer object) {
        return KeyValueStore.get(prefix, key, object);
    }

    public static Long getLong(String prefix, String key, Long object) {
        return KeyValueStore.get(prefix, key, object);
    }

    public static Boolean getBoolean(String prefix, String key, Boolean object) {
        return KeyValueStore.get(prefix, key, object);
    }

    public static String getString(String prefix, String key, String object) {
        return KeyValueStore.get(prefix, key, object);
    }

    /**
     * Calls KeyValueStore directly rather than going through put, but with the same "global"
     * prefix, so both entry points address the same keys.
     */
    public static long putGlobal(String key, Object object) {
        return KeyValueStore.put("global", key, object);
    }

    public static Integer getIntGlobal(String key, Integer object) {
        return KeyValueStore.get("global", key, object);
    }

    public static Long getLongGlobal(String key, Long object) {
        return KeyValueStore.get("global", key, object);
    }

    public static Boolean getBooleanGlobal(String key, Boolean object) {
        return KeyValueStore.get("global", key, object);
    }

    public static String getStringGlobal(String key, String object) {
        return KeyValueStore.get("global", key, object);
    }
}
