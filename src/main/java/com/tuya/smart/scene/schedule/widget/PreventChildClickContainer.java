/*
 * Captures every touch gesture at the container level: children are laid out and drawn as usual,
 * but touches are never delivered to their listeners.
 */
package com.tuya.smart.scene.schedule.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Intercepts all touch events so that children never receive them.
 */
public class PreventChildClickContainer extends FrameLayout {
    public PreventChildClickContainer(@NonNull Context context) {
        this(context, null);
    }

    public PreventChildClickContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PreventChildClickContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true on ACTION_DOWN sends the whole gesture to this container's own
        // onTouchEvent; if the container itself does not handle it, the event goes back up to the
        // parent.
        return true;
    }
}
