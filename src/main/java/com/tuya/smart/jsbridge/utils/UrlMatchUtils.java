/*
 * Decides from the white list whether a host is trusted and, only if it is, whether its page hides
 * the navigation bar; both answers come back as one Pair.
 */
package com.tuya.smart.jsbridge.utils;

import android.util.Pair;

import com.tuya.smart.jsbridge.data.WhiteListData;

import java.util.List;

/**
 * Matches a host against the white list: (trusted, shown without the navigation bar).
 */
public final class UrlMatchUtils {
    private UrlMatchUtils() {
    }

    public static Pair<Boolean, Boolean> match(WhiteListData data, String host) {
        boolean trusted = data != null && matches(data.getDomains(), host);
        // A null list data gives (false, false), and the short-circuit keeps data from being read;
        // a host found only in the hide-nav list also gives (false, false).
        return new Pair<>(trusted, trusted && matches(data.getHideNavDomains(), host));
    }

    private static boolean matches(List<String> patterns, String host) {
        if (patterns == null || host == null) {
            return false;
        }
        for (String pattern : patterns) {
            // A "*.b.c" pattern matches "a.b.c" through the suffix ".b.c" and the bare "b.c"
            // itself; any other pattern must equal the host, ignoring case.
            if (pattern.startsWith("*.") ? host.endsWith(pattern.substring(1)) || host.equals(pattern.substring(2)) : host.equalsIgnoreCase(pattern)) {
                return true;
            }
        }
        return false;
    }
}
