package com.tuya.smart.camera.utils;

import android.os.SystemClock;

/** Runs a tap's work unless another tap ran it less than a second before (double taps open a page once). */
public class RXClickUtils {
    private static long last = -1000;

    public interface IViewClick {
        void onClick();
    }

    public static void clickView(IViewClick click) {
        long now = SystemClock.uptimeMillis();
        if (now - last < 1000) return;
        last = now;
        click.onClick();
    }
}
