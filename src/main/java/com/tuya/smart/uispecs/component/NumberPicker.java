package com.tuya.smart.uispecs.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * The platform number picker, telling its changes with itself as this type.
 */
public class NumberPicker extends android.widget.NumberPicker {

    public NumberPicker(Context context) {
        super(context);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnValueChangedListener(final OnValueChangeListener listener) {
        super.setOnValueChangedListener(listener == null ? null : new android.widget.NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(android.widget.NumberPicker picker, int oldVal, int newVal) {
                listener.onValueChange(NumberPicker.this, oldVal, newVal);
            }
        });
    }

    /**
     * Values are chosen by scrolling only; the keyboard never opens.
     */
    public void disableInput() {
        setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
    }

    /**
     * How many values the wheel shows at once (odd; the platform shows 3). Where the platform
     * picker does not let its wheel be resized, it keeps 3.
     */
    public void setSelectorWheelItemCount(int count) {
        try {
            java.lang.reflect.Field indices = android.widget.NumberPicker.class.getDeclaredField("mSelectorIndices");
            java.lang.reflect.Field middle = android.widget.NumberPicker.class.getDeclaredField("mSelectorMiddleItemIndex");
            indices.setAccessible(true);
            middle.setAccessible(true);
            indices.set(this, new int[count]);
            middle.setInt(this, count / 2);
            setValue(getValue());
            requestLayout();
        } catch (Exception ignored) {
            // the platform picker keeps its own wheel size
        }
    }

    public interface OnValueChangeListener {
        void onValueChange(NumberPicker picker, int oldVal, int newVal);
    }
}
