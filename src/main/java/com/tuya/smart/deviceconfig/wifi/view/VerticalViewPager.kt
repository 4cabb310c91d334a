/*
 * Makes the inherited ViewPager page vertically. Each touch event has its x and y swapped and
 * rescaled before the base paging logic sees it, then is swapped back, so vertical drags drive the
 * horizontal page offset. VerticalPageTransformer cancels the resulting horizontal slide and moves
 * pages along y instead, and reflection swaps in a scroller that always animates for 2000 ms.
 */
package com.tuya.smart.deviceconfig.wifi.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.Scroller
import androidx.viewpager.widget.ViewPager
import java.lang.reflect.Field

class VerticalViewPager @JvmOverloads @Throws(
    IllegalAccessException::class,
    NoSuchFieldException::class
) constructor(
    context: Context,
    attrs: AttributeSet?= null
) : CustomViewPager(context, attrs) {
    init {
        setPageTransformer(true, VerticalPageTransformer())
        replaceScroller()
        overScrollMode = OVER_SCROLL_NEVER
    }

    /**
     * Reports that no horizontal scrolling is possible; vertical queries are answered by the base
     * class's horizontal check.
     */
    override fun canScrollHorizontally(direction: Int): Boolean {
        return false
    }

    override fun canScrollVertically(direction: Int): Boolean {
        return super.canScrollHorizontally(direction)
    }

    /**
     * 逆转触摸点坐标，在滑动或点击时调用
     */
    private fun swapTouchEvent(event: MotionEvent): MotionEvent {
        val width = width.toFloat()
        val height = height.toFloat()
        // Example on a 1000x2000 view: (250, 1500) maps to (750, 500), and a second call maps it
        // back to (250, 1500). A zero width or height gives NaN or Infinity.
        event.setLocation(event.y / height * width, event.x / width * height)
        return event
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        val intercepted = super.onInterceptTouchEvent(swapTouchEvent(ev))
        // The event is changed in place, so the second swap restores the original coordinates for
        // later handlers.
        swapTouchEvent(ev)
        return intercepted
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        val result = super.onTouchEvent(swapTouchEvent(ev))
        swapTouchEvent(ev)
        return result
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // If the base measure left the dimension flag unset, the full spec sizes become the
        // measured size.
        if (!hasDimensionSetFlag()) {
            setMeasuredDimension(
                View.MeasureSpec.getSize(widthMeasureSpec),
                View.MeasureSpec.getSize(heightMeasureSpec)
            )
        }
    }

    private fun hasDimensionSetFlag(): Boolean {
        return try {
            val field = View::class.java.getDeclaredField("mPrivateFlags")
            field.isAccessible = true
            val mPrivateFlags = field[this] as Int
            mPrivateFlags and DIMENSION_SET == DIMENSION_SET
        } catch (e: Exception) {
            e.printStackTrace()
            // When reflection fails, the flag counts as set, so onMeasure keeps the base
            // measurement.
            true
        }
    }

    @Throws(IllegalAccessException::class, NoSuchFieldException::class)
    private fun replaceScroller() {
        // Throws NoSuchFieldException if ViewPager has no mScroller field, which the constructor
        // declares.
        val f: Field = ViewPager::class.java.getDeclaredField("mScroller")
        f.isAccessible = true
        f.set(this, FixedSpeedScroller(context))
    }

    /**
     * 实现PageTransformer接口
     */
    private class VerticalPageTransformer : PageTransformer {
        override fun transformPage(view: View, position: Float) {
            val width = view.width
            val height = view.height
            when {
                position < -1 -> { // [-Infinity,-1)
                    // This page is way off-screen to the left.
                    view.alpha = 0f
                }
                position <= 1 -> { // [-1,1]
                    // Inside [-1, 1], translationX undoes the base slide and translationY moves
                    // the page by position heights; for example, position 0.5 with height 800
                    // gives translationY 400.
                    view.alpha = 1f
                    // Counteract the default slide transition
                    view.translationX = width * -position
                    //set Y position to swipe in from top
                    view.translationY = position * height
                }
                else -> { // (1,+Infinity]
                    // This page is way off-screen to the right.
                    view.alpha = 0f
                }
            }
        }
    }

    /**
     * 自定义Scroller用于设置ViewPager切换速度
     */
    class FixedSpeedScroller(context: Context) : Scroller(context) {
        /**
         * Both startScroll overloads ignore the requested duration and use this fixed 2000 ms.
         */
        private val mDuration = 2000
        override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int) {
            super.startScroll(startX, startY, dx, dy, mDuration)
        }

        override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
            super.startScroll(startX, startY, dx, dy, mDuration)
        }
    }

    companion object {
        const val DIMENSION_SET = 0x0800
    }
}
