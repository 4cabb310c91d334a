/*
 * Shows a dialog inviting the user to open the system auto-start settings, until a stored flag
 * says not to. showAutoStartDialog returns early for a finishing Activity or when the flag
 * "auto_start_dialog_showed" is true. Confirming always sets the flag and opens the settings,
 * while cancelling sets it only if the ignore box is ticked. The singleton from get is created
 * lazily and is not needed by showAutoStartDialog, which lives on the companion.
 */
package com.tuya.smart.hometab.util

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.widget.CheckBox
import android.widget.TextView
import com.tuya.smart.android.base.database.StorageHelper
import com.tuya.smart.hometab.R
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils

class AutoStartDialogHelper private constructor() {
    companion object {
        @JvmStatic
        fun get(): AutoStartDialogHelper {
            // Non-null because getInstance assigns instance before returning it.
            return getInstance()!!
        }

        private var instance: AutoStartDialogHelper? = null

        @JvmStatic
        fun showAutoStartDialog(context: Context) {
            // Contexts that are not an Activity skip this check and go straight to the flag test.
            if (context is Activity) {
                if (context.isFinishing) {
                    return
                }
            }
            val showed: Boolean =
                StorageHelper.getBooleanValue("auto_start_dialog_showed")
            if (showed) {
                return
            }
            val view = LayoutInflater.from(context)
                .inflate(R.layout.hometab_auto_start_tip, null)
            val tvTip = view.findViewById<TextView>(R.id.tv_auto_start_tip)
            // The tip string is formatted with the app name as its argument.
            tvTip.text = context.resources.getString(
                R.string.hometab_auto_start_tip,
                context.resources.getString(R.string.app_name)
            )
            val cbIgnore = view.findViewById<CheckBox>(R.id.cb_ignore_tip)
            FamilyDialogUtils.showCustomDialog(
                context,
                context.resources.getString(R.string.hometab_auto_start_title),
                "",
                context.resources.getString(R.string.activity_title_setting),
                context.resources.getString(R.string.ty_cancel),
                true,
                view,
                object : BooleanConfirmAndCancelListener {
                    override fun onCancel(data: Any?): Boolean {
                        // Leaving the box unticked keeps the flag false, so the dialog appears
                        // again on the next call.
                        if (cbIgnore.isChecked) {
                            StorageHelper.setBooleanValue(
                                "auto_start_dialog_showed",
                                true
                            )
                        }
                        return true
                    }

                    override fun onConfirm(data: Any?): Boolean {
                        StorageHelper.setBooleanValue(
                            "auto_start_dialog_showed",
                            true
                        )
                        AutoStartPermissionHelper.startToAutoStartSetting(context)
                        return true
                    }
                }
            )
        }

        private fun getInstance(): AutoStartDialogHelper? {
            if (instance == null) {
                instance = AutoStartDialogHelper()
            }
            return instance
        }
    }
}
