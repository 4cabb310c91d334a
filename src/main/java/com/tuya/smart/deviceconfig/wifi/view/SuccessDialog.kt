/*
 * Dialog that shows a success animation with the desc text, then hides itself after a delay.
 */
package com.tuya.smart.deviceconfig.wifi.view

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.TextView
import com.tuya.smart.uispecs.R
import com.tuya.smart.uispecs.component.loading.CustomStatusView

class SuccessDialog(context: Context, val desc: String) : Dialog(context, R.style.loadingDialog_Loading_NoDimAmount) {


    /**
     * Builds fresh content on each call and plays CustomStatusView's success state. After delay ms
     * it hides the dialog if it is still showing; hide keeps the dialog object rather than
     * dismissing it.
     */
    fun showDialog(delay: Long) {
        val view = View.inflate(context, com.tuya.smart.deviceconfig.R.layout.config_success_dialog, null).apply {
            val customStatusView = findViewById<CustomStatusView>(com.tuya.smart.deviceconfig.R.id.customView)
            customStatusView.loadSuccess()
            findViewById<TextView>(com.tuya.smart.deviceconfig.R.id.tv).text = desc
        }
        setContentView(view)
        show()
        view.postDelayed({
            if (isShowing) hide()
        }, delay)
    }
}
