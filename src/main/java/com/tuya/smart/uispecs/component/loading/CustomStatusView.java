/*
 * Draws a status mark in the view's centre. loadSuccess or loadFial sets the status and starts a
 * ValueAnimator that moves fraction from 0 to 1 over 400 ms, redrawing on each frame. Each frame
 * sweeps a circle clockwise from the top, and the tick or cross appears only once fraction reaches
 * 1. The optional listener is attached to that animator, so it hears the animation's start and
 * end. Nothing is drawn while the status is STATUS_NONE.
 */
package com.tuya.smart.uispecs.component.loading;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a circle with a tick (success) or a cross (failure), stroking it in over a short
 * animation; the listener hears when the drawing ends.
 */
public class CustomStatusView extends View {
    public static final int STATUS_NONE = 0;
    public static final int STATUS_SUCCESS = 1;
    public static final int STATUS_FAIL = 2;
    private static final long DURATION = 400;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int status = STATUS_NONE;
    private float fraction;

    public CustomStatusView(Context context) {
        this(context, null);
    }

    public CustomStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // A 4 dp stroke converted to pixels; at density 2 it is 8 px.
        paint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
        paint.setColor(0xFFFFFFFF);
    }

    public int getStatus() {
        return status;
    }

    public void loadSuccess() {
        loadSuccess(null);
    }

    public void loadSuccess(Animator.AnimatorListener listener) {
        start(STATUS_SUCCESS, listener);
    }

    public void loadFial() {
        loadFial(null);
    }

    public void loadFial(Animator.AnimatorListener listener) {
        start(STATUS_FAIL, listener);
    }

    private void start(int status, Animator.AnimatorListener listener) {
        this.status = status;
        // Each call builds a new animator, which begins at fraction 0.
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                fraction = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        if (listener != null) {
            animator.addListener(listener);
        }
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (status == STATUS_NONE) {
            return;
        }
        float w = getWidth();
        float h = getHeight();
        // The radius keeps the stroke inside the view: for a 100x80 view with an 8 px stroke, r =
        // 40 - 8 = 32.
        float r = Math.min(w, h) / 2f - paint.getStrokeWidth();
        // The arc starts at -90 degrees, the top, and sweeps 360 * fraction, so halfway through
        // the animation it covers 180 degrees.
        canvas.drawArc(w / 2 - r, h / 2 - r, w / 2 + r, h / 2 + r, -90, 360 * fraction, false, paint);
        Path path = new Path();
        if (status == STATUS_SUCCESS) {
            // The tick runs from left of centre down to just left of centre, then up to the right,
            // all scaled by r.
            path.moveTo(w / 2 - r / 2, h / 2);
            path.lineTo(w / 2 - r / 8, h / 2 + r / 3);
            path.lineTo(w / 2 + r / 2, h / 2 - r / 3);
        } else {
            path.moveTo(w / 2 - r / 3, h / 2 - r / 3);
            path.lineTo(w / 2 + r / 3, h / 2 + r / 3);
            path.moveTo(w / 2 + r / 3, h / 2 - r / 3);
            path.lineTo(w / 2 - r / 3, h / 2 + r / 3);
        }
        // The mark waits until the circle is complete.
        if (fraction >= 1f) {
            canvas.drawPath(path, paint);
        }
    }
}
