/*
 * Progress-style dialog that only shows the merge-success layout. It has no buttons or listeners,
 * so the caller must dismiss it.
 */
package com.tuya.smart.ipc.recognition.widget;

import android.content.Context;
import android.os.Bundle;

import com.tuya.smart.ipc.recognition.R;

import android.app.ProgressDialog;

public class ShowResultDialog extends ProgressDialog {
    public ShowResultDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.camera_dialog_merge_success);
    }
}
