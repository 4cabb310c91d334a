/*
 * Holds the global storage keys used by the stat code, each built by appending a suffix to one
 * shared prefix.
 */
package com.tuya.smart.statsdk.utils;

public class PreferencesUtil {
    private static String keyPrefix = "tuyaSmart_stat";

    public static String STAT_SWITCH = keyPrefix + "_switch";
    public static String STAT_ISDEBUG = keyPrefix + "_isdebug";

    public static final String STAT_INSTALL=keyPrefix+"_install";
    public static final String STAT_VERSION_NAME=keyPrefix+"_version_name";
    public static final String STAT_START_TIME=keyPrefix+"_start_time";
}
