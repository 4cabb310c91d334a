/*
 * Static logging facade: each call forwards a tag, a message and optionally a throwable to one
 * shared ILogger in a static field, which starts as DefaultLogger and can be swapped at runtime.
 */
package com.tuya.smart.api.logger;

/**
 * <p> SDK内部的日志都会打印在这里，默认使用 DefaultLogger，方法参数，第一个为标签，第二个为要打印的内容
 */
public class LogUtil {
    /**
     * Shared by every caller, so replacing it changes the output of all later log calls from any
     * class.
     */
    private static ILogger logger = new DefaultLogger();

    /**
     * 可以自定义 ILogger，通过该方法替换默认实现；传入 null 时忽略
     */
    public static void setLogger(ILogger customLogger) {
        // Keeping the current logger on null means this field never becomes null, so the
        // forwarding methods need no null check.
        if (customLogger == null) {
            return;
        }
        logger = customLogger;
    }


    public static void v(String tag, String msg) {
        logger.v(tag, msg);
    }

    public static void i(String tag, String msg) {
        logger.i(tag, msg);
    }

    public static void d(String tag, String msg) {
        logger.d(tag, msg);
    }

    public static void w(String tag, String msg) {
        logger.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        logger.e(tag, msg);
    }

    public static void w(String tag, String msg, Throwable e) {
        logger.w(tag, msg, e);
    }

    public static void e(String tag, String msg, Throwable e) {
       logger.e(tag, msg, e);
    }
}
