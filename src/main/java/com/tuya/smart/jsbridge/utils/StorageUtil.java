package com.tuya.smart.jsbridge.utils;

import android.content.Context;

import java.io.File;

/**
 * Where the web container keeps files that may be deleted (pictures on their way up).
 */
public final class StorageUtil {
    private StorageUtil() {
    }

    /** The cache folder, ending with a separator. */
    public static String getTuyaDeletableCacheDirectory(Context context) {
        return context.getCacheDir().getAbsolutePath() + File.separator + "tuya" + File.separator;
    }
}
