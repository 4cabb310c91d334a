// Stand-in for the vendor's root check library: looks for an su binary in the usual system folders.
package com.tuya.su.reverse;

import java.io.File;

public class Su {
    private static final String[] PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su",
            "/data/local/xbin/su", "/data/local/bin/su", "/su/bin/su"};

    public static boolean isRooted() {
        for (String path : PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
