package com.tuya.android.tracker.core;

import android.view.View;

import java.io.File;

/**
 * Names the window a view lives in, to start its path: an activity's window and a dialog's or a
 * popup's differ in their root view.
 */
public class WindowUtils {
    public static String getWindowPrefix(View rootView) {
        if (rootView == null) return "";
        return rootView.getClass().getSimpleName() + File.separator;
    }
}
