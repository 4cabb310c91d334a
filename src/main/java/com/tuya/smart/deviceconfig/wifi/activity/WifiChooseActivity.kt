/*
 * Shows a filtered, sorted list of scanned Wi-Fi networks and returns the tapped network's SSID as
 * the activity result. bindListeners sets the Wifi helper's filter and sort order, fills the list
 * from the current scan result and then subscribes a callback that refills it on every update. One
 * list instance backs the adapter throughout, and onDestroy removes the callback. The "other
 * Wi-Fi" link opens the system Wi-Fi settings and closes this screen without setting a result.
 */
package com.tuya.smart.deviceconfig.wifi.activity

import android.app.Activity
import android.content.Context
import android.content.Intent

import androidx.recyclerview.widget.LinearLayoutManager

import com.tuya.android.tracker.core.ViewTrackerAgent
import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.deviceconfig.R
import com.tuya.smart.deviceconfig.sub.activity.kotlin.base.DefaultBaseActivityImplWithPresenter
import com.tuya.smart.deviceconfig.wifi.adapter.WifiChooseAdapter
import com.tuya.smart.deviceconfig.wifi.utils.Wifi
import com.tuya.smart.deviceconfig.wifi.utils.WifiFilter
import com.tuya.smart.deviceconfig.wifi.utils.WifiScanResult
import com.tuya.smart.deviceconfig.wifi.utils.WifiSortType

import kotlinx.android.synthetic.main.config_wifi_activity_wifi_choose.*

import unnamed.ActivityNavigator

class WifiChooseActivity() : DefaultBaseActivityImplWithPresenter<BasePresenter>() {
    override fun getLayoutId(): Int = R.layout.config_wifi_activity_wifi_choose

    override fun initToolbar() {
        super.initToolbar()
        setTitle(R.string.config_wifi_switch_wifi_title)
        setDisplayHomeAsUpEnabled{
            ViewTrackerAgent.onClick(it)
            finish()
        }
    }

    /**
     * The adapter is built on this exact instance, so updates must change it in place and not
     * replace it.
     */
    private val scanResults = arrayListOf<WifiScanResult>()

    //初始化recyclerview
    private val wifiAdapter = WifiChooseAdapter(scanResults)
    override fun initRecyclerView() {
        super.initRecyclerView()
        Wifi.init(application)
        // Turns off vertical scrolling in this RecyclerView's own layout manager.
        rvWifi.layoutManager = object : LinearLayoutManager(this) {
            override fun canScrollVertically(): Boolean = false
        }
        rvWifi.adapter = wifiAdapter
    }

    private val wifiCallback = object : Wifi.WifiCallback {
        override fun onUpdateScanResult(results: Collection<WifiScanResult>) {
            updateScanResults(results)
        }

    }

    //绑定监听
    override fun bindListeners() {
        super.bindListeners()
        // The third filter is the inverse of notSuitableSSIDFilter.
        Wifi.setFilter(WifiFilter.combineFilter(
            WifiFilter.fiveGAndEapFilter,
            WifiFilter.passwordNotRightFilter,
            WifiFilter.reverseFilter(WifiFilter.notSuitableSSIDFilter)
        ))
        Wifi.setSortType(WifiSortType.FREQUENCY_RSSI)
        // Fills the list from the existing scan result before the callback is added, so it does
        // not wait for the next update.
        updateScanResults(Wifi.scanResult())
        Wifi.addWifiCallback(wifiCallback)
        tvOtherWifi.setOnClickListener {
            ViewTrackerAgent.onClick(it)
            Wifi.openWifiSetting()
            // No setResult call is made here, so the caller sees the default result,
            // RESULT_CANCELED.
            finish()
        }
        wifiAdapter.setOnClickListener {
            // `it` indexes scanResults, the same list the adapter shows, so the row and the
            // returned SSID match.
            setResult(Activity.RESULT_OK, Intent().putExtra(RESULT_WIFI_CHOOSE, scanResults[it].ssid))
            ActivityNavigator.finishActivity(this)
        }
    }

    private fun updateScanResults(results: Collection<WifiScanResult>) {
        // Clearing and refilling keeps the list instance the adapter holds, and
        // notifyDataSetChanged then redraws every row.
        scanResults.clear()
        scanResults.addAll(results)
        wifiAdapter.notifyDataSetChanged()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Without this, the callback would keep updating this activity's list after it is
        // destroyed.
        Wifi.removeWifiCallback(wifiCallback)
    }

    companion object {

        const val RESULT_WIFI_CHOOSE = "Result_Wifi_Choose"

        fun actionStart(context: Context?) {
            context?.let {
                // Only a non-Activity context gets FLAG_ACTIVITY_NEW_TASK, which Android requires
                // when starting an activity from outside an activity.
                if (it is Activity) {
                    it.startActivity(Intent(it, WifiChooseActivity::class.java))
                } else {
                    val intent = Intent(it, WifiChooseActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    it.startActivity(intent)
                }
            }
        }
    }
}
