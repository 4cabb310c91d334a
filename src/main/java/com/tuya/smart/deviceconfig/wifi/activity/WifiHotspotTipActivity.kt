/*
 * Prompts the user to join a device hotspot before AP-mode configuration, then hands the token,
 * SSID and password it received through actionStart on to DeviceConfigAndResultActivity. The Next
 * button either opens a bottom sheet of scanned hotspots, when Wifi reports a suitable one, or
 * opens the system Wi-Fi settings. A hotspot picked in the sheet is joined through
 * Wifi.connectWifi, and the result arrives at wifiCallback. On returning to the screen,
 * refreshWifiStatus checks the current connection. The callback is registered in bindListeners and
 * removed both in goToDeviceConfig and in onDestroy.
 */
package com.tuya.smart.deviceconfig.wifi.activity

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.OrientationHelper

import com.tuya.android.tracker.core.ViewTrackerAgent
import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.deviceconfig.R
import com.tuya.smart.deviceconfig.analysis.ConfigBury
import com.tuya.smart.deviceconfig.analysis.ConfigBusinessLogUpdate
import com.tuya.smart.deviceconfig.base.extension.getSuitableAPList
import com.tuya.smart.deviceconfig.base.extension.startActivityWithAnim
import com.tuya.smart.deviceconfig.constant.ConfigConstant
import com.tuya.smart.deviceconfig.constant.ConfigModeEnum
import com.tuya.smart.deviceconfig.sub.activity.kotlin.base.DefaultBaseActivityImplWithPresenter
import com.tuya.smart.deviceconfig.utils.BindDeviceUtils
import com.tuya.smart.deviceconfig.wifi.utils.Wifi
import com.tuya.smart.deviceconfig.wifi.utils.WifiFilter
import com.tuya.smart.deviceconfig.wifi.utils.WifiSortType
import com.tuya.smart.deviceconfig.wifi.view.ActionSheet
import com.tuya.smart.deviceconfig.wifi.view.GlobalProgress
import com.tuya.smart.utils.ToastUtil
import com.tuyasmart.stencil.adapter.TextAdapter

import kotlinx.android.synthetic.main.config_wifi_activity_wifi_hotspot_tip.*
import kotlinx.android.synthetic.main.config_wifi_hotspot_item.view.*

import com.tuya.smart.api.MicroContext
import unnamed.DividerItemDecoration

/**
 * 提示连接热点
 */
class WifiHotspotTipActivity : DefaultBaseActivityImplWithPresenter<BasePresenter>() {

    private var changeWifi = false
    /**
     * Filled from the intent extras of the same name in loadData and passed on unchanged in
     * goToDeviceConfig.
     */
    private var token = ""
    private var ssid = ""
    private var password = ""

    /**
     * Receives the result of Wifi.connectWifi started from the hotspot sheet; both branches hide
     * the full-page loading view shown there.
     */
    private val wifiCallback = object : Wifi.WifiCallback {
        override fun onWifiConnectSuccess(ssid: String) {
            GlobalProgress.hideLoadingViewFullPage()
            goToDeviceConfig()
            // Records the joined SSID and whether BindDeviceUtils considers it a suitable AP.
            ConfigBury.SPECIAL_PROJECT_TWO.update(
                ("hotspot_ssid" to ssid),
                ("hotspot_is_suitable" to BindDeviceUtils.isSuitableAP(this@WifiHotspotTipActivity, ssid)),
                ("is_hotpot_connect_success" to true)
            )

        }

        // On failure the user stays on this screen and can pick again.
        override fun onWifiConnectFail(ssid: String) {
            ToastUtil.showToast(this@WifiHotspotTipActivity, R.string.config_wifi_connect_failed)
            GlobalProgress.hideLoadingViewFullPage()
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.config_wifi_activity_wifi_hotspot_tip
    }

    override fun loadData() {
        // The keys must match those written in actionStart.
        token = intent.getStringExtra("token")
        ssid = intent.getStringExtra("ssid")
        password = intent.getStringExtra("password")
        ConfigConstant.initRoomList()
    }

    override fun initToolbar() {
        super.initToolbar()
        setDisplayHomeAsUpEnabled {
            ViewTrackerAgent.onClick(it)
            finish()
        }
        hideTitleBarLine()
    }

    override fun initRecyclerView() {
        rvSSID.layoutManager = LinearLayoutManager(this)
        // The list is filled once from getSuitableAPList when the view is built and is not
        // refreshed afterwards.
        val adapter = TextAdapter(this).apply {
            setItemLayout(R.layout.config_item_wifi_list_layout2)
            setData((this@WifiHotspotTipActivity).getSuitableAPList())

        }
        rvSSID.adapter = adapter
        rvSSID.addItemDecoration(
            DividerItemDecoration(
                this,
                OrientationHelper.VERTICAL,
                R.drawable.config_item_recycle_line
            )
        )

        mBtNext.setOnClickListener {
            ViewTrackerAgent.onClick(it)
            // With no suitable hotspot scanned, the user is sent to the system settings to join
            // one by hand.
            if (Wifi.hasSuitableWifi()) showHotspotChooser() else {
                Wifi.openWifiSetting()
                changeWifi = true
            }
        }

        // Shown by refreshWifiStatus, this lets the user continue even when the AP-mode check
        // failed.
        tvConfirm.setOnClickListener {
            ViewTrackerAgent.onClick(it)
            goToDeviceConfig()
        }

    }

    /**
     * Runs when the user comes back, for example from the Wi-Fi settings opened by the Next
     * button.
     */
    override fun onRestart() {
        super.onRestart()
        refreshWifiStatus()
    }


    override fun bindListeners() {
        // Wifi is initialised before the callback is added.
        Wifi.init(application)
        Wifi.addWifiCallback(wifiCallback)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Also removed here, so a screen closed with Back stops receiving connection results.
        Wifi.removeWifiCallback(wifiCallback)
    }

    private var selectedSSID: String? = null
    /**
     * With no current SSID nothing changes. When connected in AP mode it proceeds at once.
     * Otherwise it shows the confirm button and relabels Next as reconnect.
     */
    private fun refreshWifiStatus() = if (!TextUtils.isEmpty(Wifi.currentSSID())) {
        if (BindDeviceUtils.isAPMode(MicroContext.getApplication())) {
            goToDeviceConfig()
        } else {
            tvConfirm.visibility = View.VISIBLE
            mBtNext.text = getString(R.string.config_reconnect)
        }
    } else {
    }


    private fun showHotspotChooser() {

        val view = View.inflate(this, R.layout.config_wifi_hotspot_item, null)
        val scanWifiSheet = ActionSheet(this).apply {
            setContentView(view)
        }
        scanWifiSheet.show()
        view.mChooseView.apply {
            setSortType(WifiSortType.RSSI)
            // The sheet lists hotspots sorted by signal strength, using the suitable-SSID and
            // low-RSSI filters combined.
            setFilter(WifiFilter.combineFilter(WifiFilter.notSuitableSSIDFilter, WifiFilter.rssiLevelLowFilter))
            populate()
            setOnItemClickListener {
                scanWifiSheet.dismiss()
                // The sheet is closed before the null check, so a null item just dismisses it.
                if (it != null) {
                    // Already joined to the chosen hotspot, so it skips reconnecting and goes
                    // straight on.
                    if (Wifi.currentSSID() != it.ssid) {
                        GlobalProgress.showLoadingViewFullPage(context)
                        Wifi.connectWifi(it.ssid)
                    } else {
                        goToDeviceConfig()
                    }

                    ConfigBusinessLogUpdate.getNewConfigBuryInstance().trackUpdateBusinessLog(("click_scanned_hotspot_ssid" to true))
                    selectedSSID = it.ssid
                }
            }
        }
    }


    fun goToDeviceConfig() {
        DeviceConfigAndResultActivity.actionStart(
            this,
            ssid = ssid,
            pass = password,
            token = token,
            mode = ConfigModeEnum.AP
        )
        // Removed before finishing, so later connection results no longer reach this screen.
        Wifi.removeWifiCallback(wifiCallback)
        finish()
    }

    companion object {
        /**
         * A null activity starts nothing.
         */
        fun actionStart(activity: Activity?, token: String, ssid: String, password: String) {
            activity?.apply {
                startActivityWithAnim(Intent(this, WifiHotspotTipActivity::class.java).apply {
                    putExtra("token", token)
                    putExtra("ssid", ssid)
                    putExtra("password", password)
                })
            }
        }
    }
}
