/*
 * Shows a list dialog built from an AlertPickBean and reports the outcome through
 * AlertPickCallBack: a tapped item gives confirm with that item's key, and the cancel button or
 * cancelling the dialog gives cancel.
 */
package com.tuya.smart.panel.webview.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

import com.tuya.smart.panel.R;
import com.tuyasmart.stencil.bean.AlertPickBean;

/**
 * Lets the user pick one of a web panel's choices; the key of the choice goes back.
 */
public class AlertPickDialog {

    public interface AlertPickCallBack {
        void confirm(String key);

        void cancel();
    }

    public static Dialog showAlertPickDialog(Activity activity, final AlertPickBean bean, final AlertPickCallBack callBack) {
        String[] texts = bean.getValues().toArray(new String[0]);
        Dialog dialog = new AlertDialog.Builder(activity)
                .setTitle(bean.getTitle())
                .setItems(texts, (d, which) -> callBack.confirm(bean.getKeys().get(which)))
                .setNegativeButton(R.string.action_cancel, (d, which) -> callBack.cancel())
                .setOnCancelListener(d -> callBack.cancel())
                .create();
        dialog.show();
        return dialog;
    }
}
