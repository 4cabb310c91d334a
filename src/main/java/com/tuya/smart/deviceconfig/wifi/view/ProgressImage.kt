/*
 * Shows a top image over a middle image that spins without end, inflated from
 * config_progress_image. One rotation is built once and reused by every call, and setImageAndStart
 * swaps the top image's background and restarts the spin.
 */
package com.tuya.smart.deviceconfig.wifi.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import com.tuya.smart.deviceconfig.R

class ProgressImage @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
        FrameLayout(context, attrs, defStyle) {


    /**
     * Pivots on the view's own centre (0.5 of its width and height) and makes one full turn per
     * 2000 ms at even speed, repeating until the animation is cleared.
     */
    private val spinAnimation = RotateAnimation(0f, 360f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f).apply {
        duration = 2000
        repeatCount = Animation.INFINITE
        interpolator = LinearInterpolator()
    }

    init {
        View.inflate(context, R.layout.config_progress_image, this)
    }


    fun setImageAndStart(imageResId: Int) {
        findViewById<ImageView>(R.id.ivTop).setBackgroundResource(imageResId)
        // Clearing first makes a repeat call restart the shared rotation from zero instead of
        // leaving the old run in place.
        findViewById<ImageView>(R.id.ivMiddle).clearAnimation()
        findViewById<ImageView>(R.id.ivMiddle).startAnimation(spinAnimation)
    }

}
