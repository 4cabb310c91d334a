/*
 * Splits a count of seconds into hours, minutes and seconds, and joins such a triple back into
 * seconds.
 */
package com.tuya.smart.uispecs.component.util;

/**
 * Seconds to and from {hours, minutes, seconds}.
 */
public class TimeTransferUtils {

    private TimeTransferUtils() {
    }

    /**
     * 3725 gives {1, 2, 5}.
     */
    public static int[] sToHms(int seconds) {
        // Hours are not wrapped at a day: 90000 gives {25, 0, 0}.
        return new int[]{seconds / 3600, seconds % 3600 / 60, seconds % 60};
    }

    /**
     * {1, 2, 5} gives 3725.
     */
    public static int hmsToS(int[] hms) {
        return hms[0] * 3600 + hms[1] * 60 + hms[2];
    }
}
