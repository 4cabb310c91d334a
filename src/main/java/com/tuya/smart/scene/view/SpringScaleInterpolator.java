/*
 * Maps animation progress to a decaying sine plus 1, so the output overshoots and settles near 1,
 * giving a spring bounce; period sets the length of each swing.
 */
package com.tuya.smart.scene.view;

import android.view.animation.Interpolator;

public class SpringScaleInterpolator implements Interpolator {
    private float period;

    public SpringScaleInterpolator(float period) {
        this.period = period;
    }

    @Override
    public float getInterpolation(float input) {
        // Example with period 0.4: input 0 gives sin(-π/10) + 1 ≈ 0.69, and at input 1 the factor
        // 2^-15 leaves about 1.
        return (float) (Math.pow(2, -15 * input) * Math.sin((input - period / 20) * (2 * Math.PI) / period) + 1);
    }
}
