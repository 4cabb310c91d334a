// Stand-in for the vendor's Mist template engine: com.tuya.android.mist.util.StringUtils (string helpers).
package com.tuya.android.mist.util;

public class StringUtils {
    /** Null-safe equality: two nulls are equal. */
    public static boolean equals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
