/*
 * Slides this LinearLayout along its vertical translation between a closed position and fully open
 * at translation 0. When closed, it is shifted down so that only its top closedHeight pixels stay
 * within its laid-out area. switchDrawer flips the open flag, reports the start of the move to the
 * listener and animates translationY for 250 ms. The listener hears the end only if that animation
 * was not cancelled. onSizeChanged and setClosedPostionHeight keep a closed drawer parked at the
 * offset whenever its height or its closed height changes.
 */
package com.tuya.smart.scene.base.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A panel that slides up from the bottom of its parent. Closed, only the closed height of it
 * shows; switchDrawer opens or closes it. Its children stay clickable in both states.
 */
public class ClickableSlidingDrawer extends LinearLayout {

    public interface OnStatusChangeListener {
        void onOpen();

        void onClosing();

        void onClosed();

        void onOpenPartly();
    }

    private OnStatusChangeListener listener;
    private int closedHeight;
    private boolean open;
    private ValueAnimator animator;

    public ClickableSlidingDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnStatusChangeListener(OnStatusChangeListener listener) {
        this.listener = listener;
    }

    /** How much of the drawer shows while closed (0: none). */
    public void setClosedPostionHeight(int height) {
        closedHeight = height;
        if (!open) {
            // Posted so that the offset uses the height after layout; before the first layout
            // getHeight() is 0, which would give an offset of 0.
            post(() -> setTranslationY(closedOffset()));
        }
    }

    private float closedOffset() {
        // Clamped at 0, so a closed height above the view height leaves the drawer untranslated.
        // For example, height 600 and closed height 150 give a 450 px shift.
        return Math.max(0, getHeight() - closedHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Skipped while an animation runs, so a resize does not make the drawer jump in the middle
        // of a move.
        if (!open && (animator == null || !animator.isRunning())) {
            setTranslationY(closedOffset());
        }
    }

    public boolean isOpen() {
        return open;
    }

    /** Opens a closed drawer, closes an open one. */
    public void switchDrawer() {
        if (animator != null) {
            // Cancelling stops the previous move where it is, and the new animation starts from
            // that current translation. The cancelled run's listener then skips its end callback.
            animator.cancel();
        }
        open = !open;
        if (listener != null) {
            if (open) {
                listener.onOpenPartly();
            } else {
                listener.onClosing();
            }
        }
        animator = ValueAnimator.ofFloat(getTranslationY(), open ? 0 : closedOffset());
        animator.setDuration(250);
        animator.addUpdateListener(animation -> setTranslationY((Float) animation.getAnimatedValue()));
        animator.addListener(new AnimatorListenerAdapter() {
            // Set by cancel, which ValueAnimator follows with onAnimationEnd, so the end callback
            // can tell a cut-off run from a finished one.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled && listener != null) {
                    if (open) {
                        listener.onOpen();
                    } else {
                        listener.onClosed();
                    }
                }
            }
        });
        animator.start();
    }
}
