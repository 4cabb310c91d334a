/*
 * Draws a horizontal row of steps joined by progress lines. Each step shows one of three states:
 * pending, running or done. setStepData must be called first; it keeps the list and, once the view
 * has been laid out, selects position 0. Positions alternate step, line, step, so n steps give
 * 2n-1 positions, and rebuildViews recreates every child for the current position. A line at the
 * current position fills its bar in one second and then calls setCurrentStep() to move on by one,
 * so progress passes through lines on its own but waits on each step until the caller advances.
 */
package com.tuya.smart.deviceconfig.wifi.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.tuya.sdk.tuyamesh.utils.L
import com.tuya.smart.deviceconfig.R
import com.tuya.smart.deviceconfig.base.extension.dp2px

class StepGroup @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        ViewGroup(context, attrs, defStyleAttr) {

    /**
     * Width of a step in pixels (20 dp). It is also the overlap between neighbours and, halved,
     * the vertical offset of lines in onLayout.
     */
    private val stepWidth
        get() = 20.dp2px(context)

    private val inactiveColor = Color.parseColor("#C6C6C6")
    private val activeColor = Color.parseColor("#FF5A28")

    /**
     * Fixed-size connector holding a ProgressBar. The bar starts full when the line is completed.
     * When the line is current, it animates from 0 to 100 and then invokes listener.
     */
    private class DashLine(context: Context,
                           private val lineWidth: Int,
                           private val lineHeight: Int,
                           private val isCurrent: Boolean,
                           private val isCompleted: Boolean,
                           listener: () -> Unit) : ViewGroup(context) {

        private var progressAnimator: Animator? = null

        init {
            View.inflate(context, R.layout.config_step_group_progress, this)
            if (isCurrent) {
                progressAnimator = ObjectAnimator.ofInt(findViewById<ProgressBar>(R.id.mProgress), "progress", 0, 100).apply {
                    duration = 1000
                    addListener(DashLineAnimationListener(listener))
                    start()
                }
            }
            if (isCompleted) {
                findViewById<ProgressBar>(R.id.mProgress).progress = 100
            }
        }

        private class DashLineAnimationListener(private val listener: () -> Unit) : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                listener.invoke()
            }
        }


        // Lays out only the inflated child, pinned to the top-left at its measured size.
        override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
            if (childCount != 0) {
                val childAt = getChildAt(0)
                childAt.layout(0, 0, childAt.measuredWidth, childAt.measuredHeight)
            }
        }


        // Forces the child and itself to exactly lineWidth by lineHeight, whatever the parent
        // offers.
        override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
            measureChildren(MeasureSpec.makeMeasureSpec(lineWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(lineHeight, MeasureSpec.EXACTLY))
            setMeasuredDimension(lineWidth, lineHeight)
        }

        // rebuildViews detaches old lines through removeAllViews. Dropping the listeners here
        // keeps a removed line's animation from advancing the step after it is gone.
        override fun onDetachedFromWindow() {
            super.onDetachedFromWindow()
            progressAnimator?.removeAllListeners()
        }


    }


    private val stepCount get() = stepData?.size ?: 0

    /**
     * Width left over after all steps plus two extra step widths, split over the n-1 gaps. For
     * example, 1000 px wide with 4 steps of 60 px gives (1000-240-120)/3 = 213. It reads
     * measuredWidth, so it is only meaningful after measure. It is evaluated only while building
     * lines, so a single step never reaches the division.
     */
    private val dashLineWidth
        get() = (measuredWidth - stepCount * stepWidth - stepWidth * 2) / (stepCount - 1)

    private val dashLineHeight
        get() = 5.dp2px(context)

    /**
     * Current position in the step/line sequence. Even values land on steps and odd values on
     * lines.
     */
    var step = 0
        private set
    private var stepData: List<StepData>? = null

    data class StepData(val originImageResId: Int, val descResId: Int)

    /**
     * One step: an icon above a description. i is the status. 1 is pending, with the original
     * image and light text. 2 is running, with the loading drawable animated through Fresco and
     * dark text. 3 is done, with the done image and the layout's text colour.
     */
    private class Step(context: Context, data: StepData, i: Int) : LinearLayout(context) {

        companion object {}

        init {
            orientation = VERTICAL
            View.inflate(context, R.layout.config_step_group_step, this)
            findViewById<TextView>(R.id.tvStep).setText(data.descResId)
            when (i) {
                1 -> {
                    findViewById<SimpleDraweeView>(R.id.mStepIv).setImageResource(data.originImageResId)
                    findViewById<TextView>(R.id.tvStep).setTextColor(Color.parseColor("#C1C1C1"))
                }
                2 -> {
                    // A res URI whose path is the drawable id lets Fresco load the resource and
                    // auto-play it as an animation.
                    val uri: Uri = Uri.Builder().scheme("res")
                            .path(R.drawable.config_progress_loading.toString()).build()
                    findViewById<SimpleDraweeView>(R.id.mStepIv).controller = Fresco.newDraweeControllerBuilder()
                            .setUri(uri)
                            .setAutoPlayAnimations(true)
                            .build()
                    findViewById<TextView>(R.id.tvStep).setTextColor(Color.parseColor("#495054"))
                }
                3 -> {
                    findViewById<SimpleDraweeView>(R.id.mStepIv).setImageResource(R.drawable.config_progress_done)
                }
            }
        }


    }


    fun setStepData(stepDatas: List<StepData>) {
        // Only the first list is stored. A later call still resets to position 0, but with the
        // list that was stored first.
        if (stepData == null) stepData = stepDatas
        // Posting defers the rebuild until after layout, so dashLineWidth sees a real
        // measuredWidth rather than zero.
        post {
            setCurrentStep(0)
        }
    }

    /**
     * The default argument advances one position. This is how a finished line moves progress to
     * the next step.
     */
    fun setCurrentStep(step: Int = this@StepGroup.step + 1) {
        val data = stepData ?: throw IllegalStateException("must call setStepData before")
        // Allowed range is 0 to 2n-1; with 3 steps that is 0 to 5.
        if (step < 0 || step > data.size * 2 - 1) throw IllegalArgumentException("step not in 0 ~ ${stepData!!.size * 2 - 1}")
        this.step = step
        L.d("StepGroup", "current step $step")
        rebuildViews()
    }


    /**
     * Base UI均衡问题调整，当所有Child在进行测量布局的时候设置它们在容器的位置
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {

        // Places children left to right. Each child starts stepWidth before the previous child's
        // right edge, so neighbours overlap by stepWidth. Steps span the full height. Lines are
        // pushed down by half a step width; with 60 px steps, top is 30.
        val childCount = childCount
        var usedWidth = 0
        for (index in 0 until childCount) {
            val child = getChildAt(index)
            if (child !is Step) {
                val top = stepWidth / 2

                child.layout(usedWidth, top,
                        usedWidth + child.measuredWidth, child.measuredHeight + stepWidth / 2)
                usedWidth += child.measuredWidth - stepWidth
            } else {
                child.layout(usedWidth, 0,
                        usedWidth + child.measuredWidth, measuredHeight)
                usedWidth += child.measuredWidth - stepWidth
            }
        }
    }

    /**
     * Children are measured with this view's own specs, though DashLine ignores them and uses its
     * fixed size. The default ViewGroup measure then sizes this view from those specs alone.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }


    /**
     * 核心方法，重绘Step
     */
    private fun rebuildViews() {
        removeAllViews()
        // A copy is consumed front to front with removeAt, so steps receive data in order and the
        // stored list stays intact.
        val statusDataMutable = stepData?.toMutableList()
        val count = stepCount * 2 - 1
        var isStep = true
        for (index in 0 until count) {
            if (isStep) {
                //step
                val status = when {
                    index == step -> 2
                    index < step -> 3
                    else -> 1
                }
                val data = statusDataMutable?.removeAt(0)
                if (data != null) {
                    addView(Step(context, data, status))
                }
            } else {
                //dashline
                val lineWidth = dashLineWidth
                val lineHeight = dashLineHeight
                // Lines before the current position start full. The line at the current position
                // animates, and its end triggers the next setCurrentStep.
                val isCompleted = index < step
                val isCurrent = index == step
                addView(DashLine(context, lineWidth, lineHeight, isCurrent, isCompleted) {
                    setCurrentStep()
                })
            }
            isStep = !isStep
        }
        requestLayout()
    }

}
