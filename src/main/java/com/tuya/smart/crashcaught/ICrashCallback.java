package com.tuya.smart.crashcaught;

/** Told of an uncaught exception before the default handler takes it. */
public interface ICrashCallback {
    void onResult(Thread t, Throwable e);
}
