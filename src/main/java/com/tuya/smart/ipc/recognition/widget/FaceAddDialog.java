/*
 * Progress-style dialog that tells the user how many faces can be added and lets them confirm or
 * close. The count is kept in a field and formatted into the message text in onCreate. setFaceNum
 * updates the field and, once the view exists, the text as well. Tapping the main layout runs the
 * caller's listener and then dismisses the dialog, while the close icon only dismisses it.
 */
package com.tuya.smart.ipc.recognition.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.ipc.recognition.R;
import com.tuya.smart.utils.DensityUtil;

import android.app.ProgressDialog;

public class FaceAddDialog extends ProgressDialog {
    /**
     * Used for resources and, on confirm, cast to Activity, so it must be an Activity.
     */
    private Context context;
    private int faceNum;
    private int dialogWidth;

    private RelativeLayout addListLayout;
    private TextView contentText;

    private View.OnClickListener confirmListener;

    public FaceAddDialog(Context context, int theme, int dialogWidth, int faceNum, View.OnClickListener confirmListener) {
        super(context, theme);
        this.context = context;
        this.dialogWidth = dialogWidth;
        this.faceNum = faceNum;
        this.confirmListener = confirmListener;
    }

    /**
     * Before onCreate, contentText is null, so only the field changes and the new count appears
     * when the view is built.
     */
    public void setFaceNum(int faceNum) {
        this.faceNum = faceNum;
        if (contentText != null) {
            contentText.setText(String.format(context.getResources().getString(R.string.ipc_ai_fr_message_content), String.valueOf(faceNum)));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.camera_dialog_add_face_list);
        addListLayout = findViewById(R.id.rl_add_list_dialog);
        // The layout width is the caller-given dialog width minus 30 dp converted to pixels; for
        // example, 1080 px minus 90 px at density 3 gives 990 px.
        addListLayout.getLayoutParams().width = dialogWidth - DensityUtil.dip2px(context, 30);
        contentText = findViewById(R.id.tv_add_face_list);
        contentText.setText(String.format(context.getResources().getString(R.string.ipc_ai_fr_message_content), String.valueOf(faceNum)));

        addListLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                ((Activity) context).overridePendingTransition(R.anim.camera_slide_bottom_in, R.anim.camera_slide_bottom_out);
                confirmListener.onClick(v);
                dismiss();
            }
        });
        findViewById(R.id.iv_conceal_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                dismiss();
            }
        });
    }
}
