package com.tuya.smart.statsdk.utils;

import android.os.Environment;
import android.os.StatFs;

/** The phone's state sent with special events. */
public class PhoneUtils {

    /** Memory the app's heap uses, in percent of its limit. */
    public static String getMemoryUsage() {
        Runtime runtime = Runtime.getRuntime();
        long used = runtime.totalMemory() - runtime.freeMemory();
        return String.valueOf(used * 100 / runtime.maxMemory());
    }

    /** Space used on the data partition, in percent. */
    public static String getDiskUsage() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        long total = stat.getTotalBytes();
        return total == 0 ? "" : String.valueOf((total - stat.getAvailableBytes()) * 100 / total);
    }
}
