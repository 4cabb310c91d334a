/*
 * Builds a themed dialog held to the bottom of the screen at full width, and reads the screen
 * width in pixels.
 */
package com.tuya.smart.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

public class WidgetUtils {
    /** A dialog that shows the view across the bottom of the screen (not shown yet). */
    public static Dialog createBottomDialog(Context context, View contentView, int themeResId) {
        Dialog dialog = new Dialog(context, themeResId);
        dialog.setContentView(contentView);
        Window window = dialog.getWindow();
        // getWindow may return null; the dialog then keeps its theme's placement and size.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // Full screen width, and only as tall as the content view needs.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return dialog;
    }

    public static int getScreenWidth(Context context) {
        // In pixels, not dp.
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
