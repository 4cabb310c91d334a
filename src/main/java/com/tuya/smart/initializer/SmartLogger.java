/*
 * Adapts the framework's logging interface to L, mapping each level onto an L call of the same or
 * the nearest level.
 */
package com.tuya.smart.initializer;

import android.util.Log;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.logger.ILogger;

/**
 * The framework's logger: writes through the SDK's L, so the one log switch set in
 * AppInitializer.init governs both.
 */
public class SmartLogger implements ILogger {
    @Override
    public void v(String tag, String msg) {
        // L is called at debug level here, so verbose messages show with the debug ones.
        L.d(tag, msg);
    }

    @Override
    public void i(String tag, String msg) {
        L.i(tag, msg);
    }

    @Override
    public void d(String tag, String msg) {
        L.d(tag, msg);
    }

    @Override
    public void w(String tag, String msg) {
        L.w(tag, msg);
    }

    @Override
    public void e(String tag, String msg) {
        L.e(tag, msg);
    }

    @Override
    public void w(String tag, String msg, Throwable e) {
        // The warning form turns the throwable into text after a line break, while the error form
        // hands the throwable to L itself.
        L.w(tag, msg + "\n" + Log.getStackTraceString(e));
    }

    @Override
    public void e(String tag, String msg, Throwable e) {
        L.e(tag, msg, e);
    }
}
