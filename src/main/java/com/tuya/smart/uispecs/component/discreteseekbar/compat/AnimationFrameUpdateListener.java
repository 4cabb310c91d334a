/*
 * Receives the animated float value on each frame of an AnimatorCompat.
 */
package com.tuya.smart.uispecs.component.discreteseekbar.compat;

public interface AnimationFrameUpdateListener {
    void onAnimationFrame(float currentValue);
}
