/*
 * Abstract handle for a float animation. create always builds an AnimatorCompatV11 from the start
 * value, end value and frame listener.
 */
package com.tuya.smart.uispecs.component.discreteseekbar.compat;

/**
 * A float animation that reports each frame.
 */
public abstract class AnimatorCompat {

    public static AnimatorCompat create(float start, float end, AnimationFrameUpdateListener listener) {
        return new AnimatorCompatV11(start, end, listener);
    }

    public abstract void cancel();

    public abstract boolean isRunning();

    public abstract void setDuration(int duration);

    public abstract void start();
}
