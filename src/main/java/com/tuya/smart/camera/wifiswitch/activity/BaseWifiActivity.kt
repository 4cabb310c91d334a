/*
 * Base for the Wi-Fi switch screens. Each activity is attached to WifiSwitchActivityUtils after
 * super.onCreate and detached after super.onDestroy, and finishWifiActivity passes finishing to
 * the same helper.
 */
package com.tuya.smart.camera.wifiswitch.activity

import android.os.Bundle
import com.tuya.smart.camera.base.activity.BaseCameraActivity
import com.tuya.smart.camera.wifiswitch.utils.WifiSwitchActivityUtils

abstract class BaseWifiActivity : BaseCameraActivity() {

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WifiSwitchActivityUtils.attachActivity(this)
    }

    public override fun onDestroy() {
        super.onDestroy()
        WifiSwitchActivityUtils.detachActivity(this)
    }

    fun finishWifiActivity() {
        WifiSwitchActivityUtils.finishActivity()
    }
}
