// Stand-in for the vendor's emulator check library: an emulator's build names the generic Android images.
package com.tuya.emulator.reverse;

import android.os.Build;

public class Emulator {
    public static boolean isEmulator() {
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
                || Build.HARDWARE.equals("goldfish") || Build.HARDWARE.equals("ranchu")
                || Build.PRODUCT.startsWith("sdk_gphone") || Build.MODEL.contains("Android SDK built for");
    }
}
