/*
 * Animates a float from one value to another with the platform ValueAnimator and passes each
 * frame's value to the given listener. The other methods pass straight through to that animator.
 */
package com.tuya.smart.uispecs.component.discreteseekbar.compat;

import android.animation.ValueAnimator;

public class AnimatorCompatV11 extends AnimatorCompat {
    ValueAnimator animator;

    public AnimatorCompatV11(float from, float to, final AnimationFrameUpdateListener listener) {
        animator = ValueAnimator.ofFloat(from, to);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // The animated value is cast to Float because ofFloat produces boxed floats.
                listener.onAnimationFrame((Float) valueAnimator.getAnimatedValue());
            }
        });
    }
    @Override
    public void cancel() {
        animator.cancel();
    }

    @Override
    public boolean isRunning() {
        return animator.isRunning();
    }

    @Override
    public void setDuration(int i) {
        animator.setDuration(i);
    }

    @Override
    public void start() {
        animator.start();
    }
}
