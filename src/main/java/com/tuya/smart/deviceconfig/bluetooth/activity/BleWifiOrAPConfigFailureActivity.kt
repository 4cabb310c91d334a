/*
 * Failure screen opened through actionStart with a page type and an error code in the Intent.
 * initViews reads both back: the code's desc and subDesc fill the two text views, and the page
 * type alone decides whether the router-help link shows. Retry reopens the Wi-Fi choice page and
 * closes this one.
 */
package com.tuya.smart.deviceconfig.bluetooth.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.tuya.android.tracker.core.ViewTrackerAgent
import com.tuya.smart.deviceconfig.R
import com.tuya.smart.deviceconfig.bluetooth.enum_.BleWifiOrAPErrorCode
import com.tuya.smart.deviceconfig.sub.activity.kotlin.base.DefaultBaseActivityImpl
import com.tuya.smart.deviceconfig.wifi.activity.WorkWifiChooseActivity
import com.tuya.smart.deviceconfig.wifi.utils.Wifi

/**
 * Why a Bluetooth + Wi-Fi pairing failed (the error's text), with "Try again" (back to the Wi-Fi
 * page) and, when the device found no router, the router help.
 */
class BleWifiOrAPConfigFailureActivity : DefaultBaseActivityImpl() {

    /** Which failure page: the device found no router, or any other error. */
    enum class BleWifiErrorPagerType { NOT_FOUND_ROUTER, OTHER }

    override fun getLayoutId(): Int = R.layout.config_activity_ble_wifi_failure

    override fun setupToolbar() {
        setDisplayHomeAsUpEnabled()
        setTitle(R.string.config_connect_fail_title)
    }

    override fun initViews() {
        // A missing extra, or one of another type, becomes null through as? and falls back to
        // OTHER, so the texts always have a code to read.
        val code = intent.getSerializableExtra(ERROR_CODE) as? BleWifiOrAPErrorCode ?: BleWifiOrAPErrorCode.OTHER
        findViewById<TextView>(R.id.tvFailTitle).text = code.desc
        findViewById<TextView>(R.id.tvFailDesc).text = code.subDesc
        val routerHelp = findViewById<TextView>(R.id.tvRouterHelp)
        // Enum constants keep their identity through Intent serialization, so == matches. With no
        // extra the comparison is false and the link stays hidden.
        routerHelp.visibility = if (intent.getSerializableExtra(PAGE_TYPE) == BleWifiErrorPagerType.NOT_FOUND_ROUTER) View.VISIBLE else View.GONE
        routerHelp.setOnClickListener {
            ViewTrackerAgent.onClick(it)
            Wifi.openWifiSetting()
        }
        findViewById<TextView>(R.id.tvRetry).setOnClickListener {
            ViewTrackerAgent.onClick(it)
            // The Wi-Fi page is restarted before finish, so this failure page does not stay on the
            // back stack behind it.
            WorkWifiChooseActivity.actionRestart(this)
            finish()
        }
    }

    companion object {
        /**
         * Both keys are private, so callers pass their values through actionStart instead of
         * building the Intent themselves.
         */
        private const val PAGE_TYPE = "page_type"
        private const val ERROR_CODE = "error_code"

        fun actionStart(context: Context?, type: BleWifiErrorPagerType, errorCode: BleWifiOrAPErrorCode) {
            // A null context starts nothing, because startActivity is reached only through the
            // null-checked call.
            context?.startActivity(Intent(context, BleWifiOrAPConfigFailureActivity::class.java).apply {
                putExtra(PAGE_TYPE, type)
                putExtra(ERROR_CODE, errorCode)
            })
        }
    }
}
