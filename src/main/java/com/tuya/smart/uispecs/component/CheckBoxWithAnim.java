/*
 * Adds a scale-in animation when a change of checked state is requested.
 */
package com.tuya.smart.uispecs.component;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

/**
 * A check box that can show a change of state with a short scale animation.
 */
public class CheckBoxWithAnim extends AppCompatCheckBox {
    private static final long DURATION = 150;

    public CheckBoxWithAnim(Context context) {
        super(context);
    }

    public CheckBoxWithAnim(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setChecked(boolean checked, boolean animate) {
        // Read before setChecked, since isChecked equals checked after it.
        boolean changed = checked != isChecked();
        setChecked(checked);
        // Setting the same state again does not animate.
        if (animate && changed) {
            // Starts at 80% size and grows back to full size in 150 ms.
            setScaleX(0.8f);
            setScaleY(0.8f);
            animate().scaleX(1f).scaleY(1f).setDuration(DURATION).start();
        }
    }
}
