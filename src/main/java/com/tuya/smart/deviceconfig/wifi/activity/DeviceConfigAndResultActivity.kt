/*
 * Hosts the device pairing flow in a two-page pager built from the launch extras. Page 0 shows
 * progress and page 1 shows the result, and swiping is disabled so only switchToResult moves
 * forward. During setup it calls onDestroy on the shared bind manager, initialises the Wifi helper
 * and registers on the SDK event bus. It unregisters in onDestroy, and any PanelCloseEvent
 * finishes the screen. The cancel button and the back button share one handler: on the result page
 * it closes earlier screens, and otherwise it asks for confirmation before starting
 * ConfigAllDMSActivity.
 */
package com.tuya.smart.deviceconfig.wifi.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import com.tuya.android.tracker.core.ViewTrackerAgent
import com.tuya.smart.deviceconfig.R
import com.tuya.smart.deviceconfig.analysis.ConfigBury
import com.tuya.smart.deviceconfig.base.activity.ConfigAllDMSActivity
import com.tuya.smart.deviceconfig.base.extension.res2Color
import com.tuya.smart.deviceconfig.base.extension.startActivityWithAnim
import com.tuya.smart.deviceconfig.base.factory.ActivityFactory
import com.tuya.smart.deviceconfig.base.presenter.BindDeviceManager
import com.tuya.smart.deviceconfig.constant.ConfigConstant
import com.tuya.smart.deviceconfig.constant.ConfigModeEnum
import com.tuya.smart.deviceconfig.sub.activity.kotlin.base.DefaultBaseActivityImplWithPresenter
import com.tuya.smart.deviceconfig.wifi.adapter.ProgressAndResultAdapter
import com.tuya.smart.deviceconfig.wifi.presenter.ConfigProgressPresenter
import com.tuya.smart.deviceconfig.wifi.utils.Wifi
import com.tuya.smart.sdk.TuyaSdk
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils
import com.tuyasmart.stencil.event.PageCloseEvent
import kotlinx.android.synthetic.main.config_activity_progress_and_result.*
import unnamed.DeviceEventSender
import unnamed.PanelCloseEvent

/**
 * 设备配网结果
 * 1. 连接设备，配网
 * 2. 关闭前面所有的界面
 */
class DeviceConfigAndResultActivity : DefaultBaseActivityImplWithPresenter<ConfigProgressPresenter>(), PageCloseEvent {
    override fun getLayoutId() = R.layout.config_activity_progress_and_result

    override fun initRecyclerView() {
        // onDestroy is called on the shared BindDeviceManager instance before this screen builds
        // its pager.
        BindDeviceManager.getInstance().onDestroy()
        Wifi.init(TuyaSdk.getApplication())
        // The adapter receives the extras written by actionStart: ssid, password, token, mode and
        // uuid.
        val fragmentPagerAdapter = ProgressAndResultAdapter(supportFragmentManager, intent.extras)
        viewPager.setAdapter(fragmentPagerAdapter)
        viewPager.setPagingEnabled(false)
        // This registration is paired with the unregister call in onDestroy.
        TuyaSdk.getEventBus().register(this)
    }

    override fun bindListeners() {
        tvCancel.setOnClickListener {
            ViewTrackerAgent.onClick(it)
            handleBackPress()
        }
    }

    override fun onStart() {
        super.onStart()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            getWindow().statusBarColor = R.color.config_F0F0F0.res2Color(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        TuyaSdk.getEventBus().unregister(this)
    }

    @Suppress("unused")
    override fun onEvent(event: PanelCloseEvent) {
        finish()
    }

    override fun onBackPressed() {
        handleBackPress()
    }

    /**
     * 切换到 result fragment
     */
    fun switchToResult() {
        // The success result is recorded first, then the pager scrolls smoothly to the result page
        // at index 1.
        ConfigBury.SPECIAL_PROJECT_TWO.update("config_result" to "success")
        viewPager.setCurrentItem(1, true)
    }

    private fun handleBackPress() {
        // On the result page, leaving means the flow is finished, so earlier screens are told to
        // close. On the progress page, the user must confirm stopping first.
        if (viewPager != null && viewPager.currentItem == 1) {
            DeviceEventSender.closeBeforeActivity()
        } else {
            FamilyDialogUtils.showConfirmAndCancelDialog(this, getString(R.string.ty_simple_confirm_title),
                    getString(R.string.ty_add_stop), getString(R.string.ty_confirm), getString(R.string.cancel), object : FamilyDialogUtils.ConfirmAndCancelListener {
                override fun onConfirmClick() {
                    // This screen finishes only when the flag is set. Otherwise it stays on the
                    // back stack beneath ConfigAllDMSActivity.
                    if (ConfigConstant.isIsFrombleWifiScanPop()) {
                        finish()
                    }

                    startActivity(Intent(this@DeviceConfigAndResultActivity, ConfigAllDMSActivity::class.java))
                    ConfigBury.SPECIAL_PROJECT_TWO.update("config_result" to "cancel")
                }

                // Choosing cancel in the dialog leaves the flow running.
                override fun onCancelClick() {}
            })
        }
    }

    // Orientation requests are ignored on this screen.
    override fun setRequestedOrientation(requestedOrientation: Int) {
    }

    companion object :ActivityFactory(){
        override fun getIntent(context: Context): Intent {
            return Intent(context, DeviceConfigAndResultActivity::class.java)
        }

        @JvmOverloads
        fun actionStart(activity: Activity?, ssid: String, pass: String, token: String, uuid: String = "" , mode: ConfigModeEnum) {
            activity?.run {
                startActivityWithAnim(getIntent(this).apply {
                    putExtra("wifi_ssid", ssid)
                    putExtra("wifi_pass", pass)
                    putExtra("config_token", token)
                    // Kotlin enums are Serializable, so mode travels through the Serializable
                    // putExtra overload.
                    putExtra("config_mode", mode)
                    putExtra("config_uuid",uuid)
                })
            }
        }
    }
}
