/*
 * Shows a horizontally centred row of numbered badges from 1 to count, with one badge highlighted.
 * setCount rebuilds every badge in the normal style and then selects the first. setSelected
 * returns the previously selected badge to normal, highlights the new one and records it in
 * selectedIndex.
 */
package com.tuya.smart.deviceconfig.wifi.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.tuya.smart.deviceconfig.R
import com.tuya.smart.deviceconfig.base.extension.dp2px
import com.tuya.smart.deviceconfig.base.extension.setTextColorByResource

//带有选中效果的指示器
class StepIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * TEXT_SIZE is in sp, because the textSize setter uses sp. WIDTH and HEIGHT are dp, converted
     * to pixels when each badge is built.
     */
    companion object {
        const val TEXT_SIZE = 11.0f
        const val WIDTH = 14
        const val HEIGHT = 14
        val SELECTED_TEXT_COLOR = com.tuya.smart.deviceconfig.R.color.white
        val NORMAL_TEXT_COLOR = com.tuya.smart.deviceconfig.R.color.config_495054
        val SELECTED_BG = com.tuya.smart.deviceconfig.R.drawable.config_shape_number_selected
        val NORMAL_BG = com.tuya.smart.deviceconfig.R.drawable.config_shape_number
    }

    /**
     * -1 means nothing has been highlighted yet, so setSelected has nothing to reset.
     */
    private var selectedIndex = -1

    init {
        gravity = Gravity.CENTER_HORIZONTAL
    }

    fun setCount(count: Int) {
        // selectedIndex survives the clear. The next setSelected may then reset a new badge or
        // find no child, and both are harmless.
        removeAllViews()
        for (i in 1..count) {
            val textview = AppCompatTextView(context)
            textview.setTextColorByResource(NORMAL_TEXT_COLOR)
            textview.setBackgroundResource(NORMAL_BG)
            textview.textSize = TEXT_SIZE
            textview.gravity = Gravity.CENTER
            textview.text = i.toString()
            // Zeroing the first baseline offset and font padding keeps the digit inside the small
            // 14 dp box.
            textview.setFirstBaselineToTopHeight(0)
            textview.includeFontPadding = false
            val w = WIDTH.dp2px(context)
            val h = HEIGHT.dp2px(context)
            val layoutParams = LayoutParams(w, h)
            // Every badge except the first gets a 10 dp gap on its left.
            if (i != 1) {
                layoutParams.leftMargin = 10.dp2px(context)
            }
            addView(textview, layoutParams)
        }
        setSelected(0)
    }

    fun setSelected(index: Int) {
        // getChildAt gives null for an index out of range. The TextView check then skips it, so a
        // bad index only changes selectedIndex.
        if (selectedIndex != -1) {
            val previous = getChildAt(selectedIndex)
            if (previous is TextView) {
                previous.setTextColorByResource(NORMAL_TEXT_COLOR)
                previous.setBackgroundResource(NORMAL_BG)
            }
        }

        val current = getChildAt(index)
        if (current is TextView) {
            current.setTextColorByResource(SELECTED_TEXT_COLOR)
            current.setBackgroundResource(SELECTED_BG)
        }
        // With count 0, nothing is highlighted, but selectedIndex still becomes 0.
        selectedIndex = index
    }


}
