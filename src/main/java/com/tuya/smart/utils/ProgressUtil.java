/*
 * Every public show method funnels into the private synchronized showLoading. That method closes
 * whatever the static loadingDialog still holds, then creates and records the new dialog.
 * hideLoading clears the field whether or not the dialog was still showing, so isShowLoading
 * reflects only the latest one.
 */
package com.tuya.smart.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * One app-wide loading dialog: showing a new one closes the one before.
 */
public class ProgressUtil {
    /**
     * This static reference keeps the dialog, and through it its context, alive until it is hidden
     * or replaced.
     */
    private static Dialog loadingDialog;

    public static void showLoading(Context context, int resId) {
        // The message is resolved from the resource id through the given context.
        showLoading(context, context.getString(resId));
    }

    public static void showLoading(Context context, String message) {
        showLoading(context, null, message, null);
    }

    public static void showLoading(Context context, String title, String message) {
        showLoading(context, title, message, null);
    }

    /** With a cancel listener the user may cancel the loading with back. */
    public static void showLoading(Context context, String message, DialogInterface.OnCancelListener cancelListener) {
        showLoading(context, null, message, cancelListener);
    }

    private static synchronized void showLoading(Context context, String title, String message,
                                                 DialogInterface.OnCancelListener cancelListener) {
        // A null context or a finishing activity shows nothing, and returns before hideLoading, so
        // the dialog already up stays.
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) return;
        hideLoading();
        ProgressDialog dialog = getSimpleProgressDialog(context, message, cancelListener);
        if (title != null) dialog.setTitle(title);
        // The dialog is recorded before show(), so the next show or hide call can close it.
        loadingDialog = dialog;
        dialog.show();
    }

    public static synchronized void hideLoading() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                try {
                    // A dismiss that throws IllegalArgumentException is swallowed, and the field
                    // is still cleared below.
                    loadingDialog.dismiss();
                } catch (IllegalArgumentException ignored) {
                    // its window is gone with its activity
                }
            }
            // The field is cleared even when the dialog is no longer showing, for example after
            // the user cancelled it with back.
            loadingDialog = null;
        }
    }

    public static synchronized boolean isShowLoading() {
        return loadingDialog != null && loadingDialog.isShowing();
    }

    /** A spinner with the message, not yet shown; cancelable only when a cancel listener is given. */
    public static ProgressDialog getSimpleProgressDialog(Context context, String message,
                                                         DialogInterface.OnCancelListener cancelListener) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setIndeterminate(true);
        dialog.setCancelable(cancelListener != null);
        // A tap outside never closes the spinner, even when back is allowed to cancel it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(cancelListener);
        return dialog;
    }
}
