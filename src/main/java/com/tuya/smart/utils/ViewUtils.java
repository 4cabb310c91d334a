/*
 * Sets a view's visibility to visible, gone or invisible, and ignores null views.
 */
package com.tuya.smart.utils;

import android.view.View;

public class ViewUtils {
    public static void setViewVisible(View view) {
        setVisibility(view, View.VISIBLE);
    }

    public static void setViewGone(View view) {
        setVisibility(view, View.GONE);
    }

    public static void setViewInvisible(View view) {
        setVisibility(view, View.INVISIBLE);
    }

    private static void setVisibility(View view, int visibility) {
        // Skips the call when the view already has that visibility, so an unchanged view is not
        // set again.
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }
}
