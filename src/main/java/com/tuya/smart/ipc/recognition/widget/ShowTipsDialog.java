/*
 * Confirmation dialog for deleting a face. Its two text views act as buttons: one only dismisses,
 * and the other runs the caller's listener before dismissing.
 */
package com.tuya.smart.ipc.recognition.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.ipc.recognition.R;

public class ShowTipsDialog extends AlertDialog {

    private TextView warningText;
    private TextView confirmText;

    private View.OnClickListener confirmListener;

    public ShowTipsDialog(Context context, int theme, View.OnClickListener confirmListener) {
        super(context, theme);
        this.confirmListener = confirmListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.camera_dialog_sure_delete_face);
        warningText = findViewById(R.id.tv_camera_conceal_delete_warning);
        confirmText = findViewById(R.id.tv_camera_affirm_delete);
        // Listeners are bound only after both views have been found in the inflated layout; before
        // that point the fields are still null.
        bindClickListeners();
    }

    private void bindClickListeners() {
        warningText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                dismiss();
            }
        });
        // The caller's listener runs first, and the dialog then closes regardless of what the
        // listener did.
        confirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                confirmListener.onClick(v);
                dismiss();
            }
        });
    }
}
