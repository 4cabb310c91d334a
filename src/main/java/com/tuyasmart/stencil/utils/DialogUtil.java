package com.tuyasmart.stencil.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Shows a dialog whose content is a view, as a full-width sheet at the bottom of the screen.
 */
public class DialogUtil {

    private DialogUtil() {
    }

    /**
     * Shows nothing when the context is a finishing activity.
     */
    public static void showDialogWithView(Dialog dialog, View view, Context context) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
}
