/*
 * Subclasses the bind-success screen with overrides that only call the parent, so it behaves as
 * BindDeviceSuccessFragment within the search activity.
 */
package com.tuya.smart.deviceconfig.sub.activity.kotlin.search

import com.tuya.smart.deviceconfig.base.fragment.BindDeviceSuccessFragment

class SubDeviceConfigSuccessFragment : BindDeviceSuccessFragment() {
    override fun finishAndBackActivity(enterDevicePanel: Boolean) {
        super.finishAndBackActivity(enterDevicePanel)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
