/*
 * Shows the device-reset guide and puts either a full-page or a step-by-step reset fragment in the
 * placeholder, depending on the current link mode. loadData takes that mode from the intent extra,
 * or from the first entry of ConfigConstant.getLevelThirdBean().linkModes, and turns every link
 * mode into an entry of a SwitchConfigWayWindow. Picking an entry there updates the mode, shows a
 * SuccessDialog and runs switchToTarget again. A BLE/Wi-Fi scan listener is registered in
 * bindListeners and removed in onDestroy, and its result is readable through hasScannedBleWifi().
 * Both Cancel and Back start ConfigAllDMSActivity.
 */
package com.tuya.smart.deviceconfig.wifi.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build

import androidx.fragment.app.Fragment

import com.tuya.android.tracker.core.ViewTrackerAgent
import com.tuya.smart.deviceconfig.R
import com.tuya.smart.deviceconfig.analysis.ConfigBury
import com.tuya.smart.deviceconfig.base.activity.ConfigAllDMSActivity
import com.tuya.smart.deviceconfig.base.extension.res2Color
import com.tuya.smart.deviceconfig.base.factory.ActivityFactory
import com.tuya.smart.deviceconfig.constant.ConfigConstant
import com.tuya.smart.deviceconfig.discover.BleScanServiceManager
import com.tuya.smart.deviceconfig.sub.activity.kotlin.base.DefaultBaseActivityImpl
import com.tuya.smart.deviceconfig.wifi.data.ResetDataRepo
import com.tuya.smart.deviceconfig.wifi.fragment.ResetDeviceFullPageModeFragment
import com.tuya.smart.deviceconfig.wifi.fragment.ResetDeviceStepModeFragment
import com.tuya.smart.deviceconfig.wifi.view.SuccessDialog
import com.tuya.smart.deviceconfig.wifi.view.SwitchConfigWayWindow

import kotlinx.android.synthetic.main.config_activity_reset_device.*


class DeviceResetActivity : DefaultBaseActivityImpl() {
    // Stays null until loadData builds it, so taps on tvChange or ivChange before then do nothing
    // because of the safe call.
    private var configWayWindow: SwitchConfigWayWindow? = null
    // Only scanCallback changes this, and it only ever sets it to true.
    private var bleWifiScanned = false
    private val configModes = mutableListOf<SwitchConfigWayWindow.ConfigMode>()
    private var currrentLinkMode: Int = -1
    // Kept in a field so the same lambda instance goes to both the register call and the
    // unregister call.
    private val scanCallback: () -> Unit = { this.bleWifiScanned = true }

    override fun getLayoutId(): Int {
        return R.layout.config_activity_reset_device
    }

    override fun initToolbar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.statusBarColor = R.color.config_F0F0F0.res2Color(this)
        }
        tvCancel.setOnClickListener {
            ViewTrackerAgent.onClick(it)
            returnToConfigAllDms()
        }
        tvChange.setOnClickListener {
            ViewTrackerAgent.onClick(it)
            configWayWindow?.show(ivChange)
        }

        ivChange.setOnClickListener {
            ViewTrackerAgent.onClick(it)
            configWayWindow?.show(ivChange)
        }
    }

    override fun initRecyclerView() {
        switchToTarget()
    }

    override fun bindListeners() {
        BleScanServiceManager.getInstance().registerBleAndWifiScanResponseListener(scanCallback)
    }

    override fun loadData() {
        // -1 means no mode was passed, which is also actionStart's default.
        val current = intent.getIntExtra(LINK_MODE, -1)
        val linkModes = ConfigConstant.getLevelThirdBean().linkModes
        // The first link mode is the default, so an empty linkModes list throws here.
        currrentLinkMode = linkModes[0].linkMode
        if (current != -1) {
            this.currrentLinkMode = current
        }
        var currentIndex = 0
        // A null desText becomes an empty string. When current is -1 or matches no mode,
        // currentIndex stays 0 and the window preselects the first entry.
        linkModes.forEachIndexed { index, linkModeBean ->
            configModes.add(
                SwitchConfigWayWindow.ConfigMode(
                    linkModeBean.title,
                    linkModeBean.desText ?: "",
                    linkModeBean.linkMode
                )
            )
            if (linkModeBean.linkMode == current) {
                currentIndex = index
            }
        }
        // Needed because inside apply, `this` refers to the window and not the activity.
        val me = this
        configWayWindow = SwitchConfigWayWindow(
            this,
            configModes,
            currentIndex
        ).apply {
            // `it` is the index of the tapped entry in configModes, which is in the same order as
            // linkModes.
            setOnClickListener {
                // success dialog
                currrentLinkMode = configModes[it].linkMode
                SuccessDialog(
                    me,
                    getString(R.string.config_switch_mode, configModes[it].title)

                ).showDialog(1000L)
                // Replaces the shown fragment to match the newly selected mode.
                switchToTarget()
            }
        }
    }

    override fun onBackPressed() {
        returnToConfigAllDms()
    }

    override fun onDestroy() {
        super.onDestroy()
        BleScanServiceManager.getInstance().unRegisterBleAndWifiScanResponseListener(
            scanCallback
        )
    }

    fun switchToTarget() {
        // The data provider decides per mode. A mode it reports as full-reset gets the full-page
        // fragment, and every other mode gets the step fragment.
        if (ResetDataRepo.dataProvider().isUseFullReset(currrentLinkMode)) {
            showFragment(ResetDeviceFullPageModeFragment.getFragment())
            // The mode is recorded in both branches, after the fragment transaction is committed.
            ConfigBury.SPECIAL_PROJECT_TWO.update("resetLinkMode" to currrentLinkMode)
        } else {
            switchToStep()
            ConfigBury.SPECIAL_PROJECT_TWO.update("resetLinkMode" to currrentLinkMode)
        }
    }

    fun switchToStep() {
        showFragment(ResetDeviceStepModeFragment.getFragment())
    }

    fun currrentLinkMode() = currrentLinkMode

    fun hasScannedBleWifi() = bleWifiScanned

    private fun showFragment(fragment: Fragment) {
        // replace keeps a single reset fragment in fl_place_holder, and each switch passes in
        // whatever getFragment returns.
        supportFragmentManager.beginTransaction()
            .replace(R.id.fl_place_holder, fragment)
            .commit()
    }

    // Starts ConfigAllDMSActivity without calling finish on this activity.
    private fun returnToConfigAllDms() {
        if (this !is Activity) {
            val intent = Intent(this, ConfigAllDMSActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            this.startActivity(intent)
        } else {
            this.startActivity(Intent(this, ConfigAllDMSActivity::class.java))
        }
    }


    companion object : ActivityFactory() {

        const val LINK_MODE = "linkMode"

        override fun getIntent(context: Context): Intent {
            return Intent(context, DeviceResetActivity::class.java)
        }

        /**
         * A null context starts nothing. With the default of -1, loadData falls back to the first
         * link mode.
         */
        fun actionStart(context: Context?, linkMode: Int = -1) {
            context?.startActivity(getIntent(context).putExtra(LINK_MODE, linkMode))
        }
    }

}
