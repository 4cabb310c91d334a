package com.tuya.smart.jsbridge;

/** Build settings of the web container: isOpen lets every host get the app's headers (debug builds). */
public final class BuildConfig {
    public static final boolean isOpen = false;

    private BuildConfig() {
    }
}
