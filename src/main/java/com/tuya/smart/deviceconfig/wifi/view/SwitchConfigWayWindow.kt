/*
 * Shows a dropdown popup that lists configuration modes, tracks which one is selected and reports
 * changes to a callback. The constructor wraps each ConfigMode in a ConfigModeWrap, marks the
 * starting index and binds a RecyclerView to ChangeConfigWayAdapter over that shared list.
 * Clicking an item moves the selection through selectedIndex, fires the callback only when the
 * index changed, and then dismisses the popup. Each show call builds a new PopupWindow around the
 * same rootView and calls applyDim on the activity window until dismissal.
 */
package com.tuya.smart.deviceconfig.wifi.view

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tuya.smart.deviceconfig.R
import com.tuya.smart.deviceconfig.base.extension.dp2px
import com.tuya.smart.deviceconfig.utils.applyDim
import com.tuya.smart.deviceconfig.wifi.adapter.ChangeConfigWayAdapter

class SwitchConfigWayWindow @JvmOverloads constructor(
    val context: Context,
    configModes: List<ConfigMode>,
    selectedIndex: Int = 0
) {
    /**
     * Set through setOnClickListener; while it is null, clicks still move the selection but notify
     * no one.
     */
    private var listener: ((Int) -> Unit)? = null
    //需要打开的popupWindow
    private var popupWindow: PopupWindow? = null

    //需要打开的popupWindow最外层的view
    private val rootView: View =
        View.inflate(context, R.layout.config_wifi_change_config_way_popup_window, null)
    /**
     * The adapter shares this list by reference, so isSelected changes appear after
     * notifyDataSetChanged.
     */
    private val configModeWraps = mutableListOf<ConfigModeWrap>()
    private val adapter = ChangeConfigWayAdapter(configModeWraps)

    var selectedIndex: Int = selectedIndex
        set(value) {
            // Move the selection mark from the old item to the new one
            configModeWraps[field].isSelected = false
            configModeWraps[value].isSelected = true
            adapter.notifyDataSetChanged()
            field = value
        }

    init {
        configModeWraps.addAll(configModes.createConfigModeWraps())
        // selectedIndex must be a valid index into configModes, so an empty list throws here.
        configModeWraps[selectedIndex].isSelected = true

        //设置rvChangeConfigWay的线性管理器以及设置
        rootView.findViewById<RecyclerView>(R.id.rvChangeConfigWay).layoutManager =
            LinearLayoutManager(context)
        rootView.findViewById<RecyclerView>(R.id.rvChangeConfigWay).addItemDecoration(
            DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        )
        rootView.findViewById<RecyclerView>(R.id.rvChangeConfigWay).adapter = adapter

        adapter.setOnClickListener {
            // Clicking the current item skips the callback, but the popup is still dismissed.
            if (it != this.selectedIndex) {
                this.selectedIndex = it
                listener?.invoke(it)
            }
            popupWindow?.dismiss()
        }
    }

    fun show(anchor: View) {
        //提前完成rootView中的测量工作
        rootView.measure(
            View.MeasureSpec.UNSPECIFIED,//传入的宽高模式
            View.MeasureSpec.UNSPECIFIED
        )
        val width = rootView.findViewById<RecyclerView>(R.id.rvChangeConfigWay).measuredWidth
        // Example at density 3: a list 200px wide, an anchor 100px wide and 25dp = 75px give xOff
        // = -(200 + 100 - 75) = -225, which shifts the popup left of the anchor.
        val xOff = -(width + anchor.width - (25).dp2px(context))
        val height =
            rootView.findViewById<RecyclerView>(R.id.rvChangeConfigWay).measuredHeight + (11).dp2px(context)
        val yOff = (25).dp2px(context)
        (rootView.parent as? ViewGroup)?.removeView(rootView);
        // rootView is reused on every show and a view can have only one parent, so the removal
        // above detaches it before this popup takes it.
        val result = PopupWindow(width, height)
        result.contentView = rootView
        result.isFocusable = true
        result.isOutsideTouchable = true
        // Throws ClassCastException unless context is an Activity.
        val group: ViewGroup = (context as Activity).window.decorView.rootView as ViewGroup
        result.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        result.showAsDropDown(anchor, xOff, yOff)
        result.setOnDismissListener(DimDismissListener(group))
        applyDim(group, 0.5f)
        // Kept so that the item click handler can dismiss the latest popup.
        popupWindow = result
    }

    fun setOnClickListener(listener: (Int) -> Unit) {
        this.listener = listener
    }

    private fun List<ConfigMode>.createConfigModeWraps(): MutableList<ConfigModeWrap> {
        // Every wrap starts unselected, and init then marks the chosen one.
        return this.map { ConfigModeWrap(it, false) }.toMutableList()
    }

    data class ConfigMode(
        val title: String,
        val desc: String,
        val linkMode: Int,
    )//配置视图的数据类

    data class ConfigModeWrap(
        val model: ConfigMode,
        var isSelected: Boolean,
    )//其变量是否被选中
}
