/*
 * The log levels the framework writes through: verbose, info, debug, warning and error, with
 * Throwable variants for warning and error.
 */
package com.tuya.smart.api.logger;

public interface ILogger {
    void v(String tag, String msg);

    void i(String tag, String msg);

    void d(String tag, String msg);

    void w(String tag, String msg);

    void e(String tag, String msg);

    void w(String tag, String msg, Throwable e);

    void e(String tag, String msg, Throwable e);
}
