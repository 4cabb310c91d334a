/*
 * Calls clearDim on the window root group that SwitchConfigWayWindow passes in, once its popup is
 * dismissed.
 */
package com.tuya.smart.deviceconfig.wifi.view

import android.view.ViewGroup
import android.widget.PopupWindow
import com.tuya.smart.deviceconfig.utils.clearDim

internal class DimDismissListener(private val group: ViewGroup) : PopupWindow.OnDismissListener {
    override fun onDismiss() {
        clearDim(group)
    }
}
