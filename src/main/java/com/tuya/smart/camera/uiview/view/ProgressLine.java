package com.tuya.smart.camera.uiview.view;

import android.content.Context;
import android.widget.ProgressBar;

/** A line of sum steps that shows how far one has come (setTarget: the current step). */
public class ProgressLine extends ProgressBar {
    public ProgressLine(Context context) {
        super(context, null, android.R.attr.progressBarStyleHorizontal);
    }

    public void setSum(int sum) {
        setMax(sum);
    }

    public void setTarget(int target) {
        setProgress(target);
    }
}
