/*
 * Keeps its own copy of the checked-change listener, so setCheckedNoEvent can detach it, change
 * the state and attach it again, and the listener misses only that one change.
 */
package com.tuya.smart.uispecs.component;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

/**
 * An on/off switch that can also be set from data without telling its listener.
 */
public class SwitchButton extends SwitchCompat {
    /**
     * The listener last set; setCheckedNoEvent puts it back.
     */
    private OnCheckedChangeListener listener;

    public SwitchButton(Context context) {
        super(context);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
        super.setOnCheckedChangeListener(listener);
    }

    public void setCheckedNoEvent(boolean checked) {
        // setChecked notifies at once, so the listener must be removed before it and restored
        // right after.
        super.setOnCheckedChangeListener(null);
        setChecked(checked);
        super.setOnCheckedChangeListener(listener);
    }
}
