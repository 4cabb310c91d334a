package com.tuya.smart.utils;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

public class UIFactory {
    /** A plain alert dialog builder in the app's dialog style. */
    public static AlertDialog.Builder buildAlertDialog(Context context) {
        return new AlertDialog.Builder(context);
    }
}
