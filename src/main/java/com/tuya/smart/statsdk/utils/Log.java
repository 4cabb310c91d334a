package com.tuya.smart.statsdk.utils;

/** Where the statistics SDK writes its own log lines (the app gives one). */
public interface Log {
    void v(String tag, String message);

    void d(String tag, String message);

    void i(String tag, String message);

    void e(String tag, String message);
}
