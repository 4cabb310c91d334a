/*
 * Wraps KeyValueStore's put and typed get calls so each one is handed to DBExecutor as a task, and
 * the outcome is delivered to a callback instead of being returned. Every prefixed method builds
 * one lambda that calls KeyValueStore and then, if a listener was given, passes it the result. The
 * Global variants only fix the prefix to "global" and reuse those methods. The caller learns the
 * outcome only through the listener, so passing a null listener makes the call fire-and-forget.
 */
package com.tuya.smart.encrypteddb.set;

import com.tuya.smart.encrypteddb.executor.DBExecutor;

import unnamed.KeyValueStore;

public class KeyAssignmentsSetAsyc {
    /**
     * The long returned by KeyValueStore.put is boxed to Long for PutFinishListener; with a null
     * listener the write still happens.
     */
    public static void put(String prefix, String key, Object object, PutFinishListener listener) {
        DBExecutor.getInstance().submit(() -> {
            long result = KeyValueStore.put(prefix, key, object);
            if (null != listener) {
                listener.onFinish(result);
            }
        });
    }

    public static void getInt(String prefix, String key, Integer object, IntFinishListener listener) {
        DBExecutor.getInstance().submit(() -> {
            // The third argument is forwarded unchanged, and whatever KeyValueStore.get returns,
            // including null, is what the listener receives.
            Integer d = KeyValueStore.get(prefix, key, object);
            if (null != listener) {
                listener.onFinish(d);
            }
        });
    }

    public static void getLong(String prefix, String key, Long object, LongFinishListener listener) {
        DBExecutor.getInstance().submit(() -> {
            Long d = KeyValueStore.get(prefix, key, object);
            if (null != listener) {
                listener.onFinish(d);
            }
        });

    }

    public static void getBoolean(String prefix, String key, Boolean object, BoolFinishListener listener) {
        DBExecutor.getInstance().submit(() -> {
            Boolean d = KeyValueStore.get(prefix, key, object);
            if (null != listener) {
                listener.onFinish(d);
            }
        });

    }

    public static void getString(String prefix, String key, String object, StringFinishListener listener) {
        DBExecutor.getInstance().submit(() -> {
            String d = KeyValueStore.get(prefix, key, object);
            if (null != listener) {
                listener.onFinish(d);
            }
        });
    }

    /**
     * Same as put with prefix "global", so values written here are seen by the prefixed getters
     * called with "global", and the reverse.
     */
    public static void putGlobal(String key, Object object, PutFinishListener listener) {
        put("global", key, object, listener);
    }

    public static void getIntGlobal(String key, Integer object, IntFinishListener listener) {
        getInt("global", key, object, listener);
    }

    public static void getLongGlobal(String key, Long object, LongFinishListener listener) {
        getLong("global", key, object, listener);

    }

    public static void getBooleanGlobal(String key, Boolean object, BoolFinishListener listener) {
        getBoolean("global", key, object, listener);

    }

    public static void getStringGlobal(String key, String object, StringFinishListener listener) {
        getString("global", key, object, listener);
    }

    /**
     * Each listener is called from inside the submitted task, so it runs wherever DBExecutor runs
     * that work and not within the original call.
     */
    public interface PutFinishListener {
        void onFinish(Long d);
    }

    public interface IntFinishListener {
        void onFinish(Integer d);
    }

    public interface LongFinishListener {
        void onFinish(Long d);

    }

    public interface BoolFinishListener {
        void onFinish(Boolean d);

    }

    public interface StringFinishListener {
        void onFinish(String d);
    }
}
