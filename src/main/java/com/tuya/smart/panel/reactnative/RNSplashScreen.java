/*
 * Shows a non-cancelable splash dialog over an activity while a panel loads, and dismisses it on
 * request; at most one dialog reference is held.
 */
package com.tuya.smart.panel.reactnative;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

public class RNSplashScreen {
    private Dialog dialog;

    /**
     * Does nothing for a null or finishing activity. Each show creates a new dialog and overwrites
     * the stored reference.
     */
    public void show(final Activity activity) {
        if (activity == null) {
            return;
        }
        if (!activity.isFinishing()) {
            dialog = new Dialog(activity, R.style.SplashScreen_SplashTheme);
            dialog.setContentView(R.layout.panel_launch_screen);
            dialog.setCancelable(false);
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                // The back key finishes the host activity. Returning false still
                // passes the event on to the dialog.
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        activity.finish();
                    }
                    return false;
                }
            });

            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    /**
     * Dismiss errors are swallowed. Clearing the reference makes any later hide a no-op.
     */
    public void hide(final Activity activity) {
        if (activity == null) {
            return;
        }
        if (null != dialog && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
            }
            dialog = null;
        }
    }

}
