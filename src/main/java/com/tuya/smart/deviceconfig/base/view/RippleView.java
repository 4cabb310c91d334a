/*
 * Draws three expanding circles driven by one repeating 0-to-1 animation value.
 * startRippleAnimation replaces any running animator with a two-second endless one whose updates
 * store the value and redraw the view. onDraw offsets each ring by a third of the cycle, so the
 * rings grow and fade in turn. Stopping cancels the animator and leaves fraction at its last
 * value.
 */
package com.tuya.smart.deviceconfig.base.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Rings that spread from the centre while a search runs.
 */
public class RippleView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    private float fraction;

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4f);
        paint.setColor(0xFF1082FE);
    }

    public void startRippleAnimation() {
        // Cancels any running animator first, so repeated starts leave a single animator updating
        // fraction.
        stopRippleAnimation();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(2000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                fraction = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void stopRippleAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The radius unit is half the shorter side, so a ring near the end of its cycle just
        // reaches the nearest edges of the view.
        float max = Math.min(getWidth(), getHeight()) / 2f;
        for (int i = 0; i < 3; i++) {
            // Worked case at fraction 0.5: the rings sit at 0.5, 0.83 and 0.17 of the radius, with
            // alpha 127, 42 and 212, so the smallest ring is the most opaque.
            float f = (fraction + i / 3f) % 1f;
            paint.setAlpha((int) (255 * (1 - f)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, max * f, paint);
        }
    }
}
