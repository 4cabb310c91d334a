package com.tuya.smart.deviceconfig.wifi.view

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup

/**
 * A sheet that rises from the bottom of the screen with the given content.
 */
class ActionSheet(context: Context) : Dialog(context) {
    override fun setContentView(view: View) {
        super.setContentView(view)
        window?.apply {
            setGravity(Gravity.BOTTOM)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }
}
