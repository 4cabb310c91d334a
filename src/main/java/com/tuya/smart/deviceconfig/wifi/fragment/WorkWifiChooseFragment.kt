/*
 * Drives the Wi-Fi selection step of device pairing. The entered SSID is checked for 5G, stored in
 * ConfigConstant and connected. Once the phone reports a connection, onJumpToNext picks the next
 * screen. wifiChooseType comes from the "type" argument, or is forced to LIST_DEV by onNewIntent,
 * and chooses between the BLE scan flow and the token flow. scannedBleWifi is set by a callback
 * registered with BleScanServiceManager and decides whether a token is requested. The BLE scan
 * starts in initData, onRestart and onNewIntent; onDestroy stops it and unregisters the callback.
 */
package com.tuya.smart.deviceconfig.wifi.fragment

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView
import com.tuya.smart.deviceconfig.R
import com.tuya.smart.deviceconfig.analysis.ConfigBury
import com.tuya.smart.deviceconfig.analysis.ConfigBusinessLogUpdate
import com.tuya.smart.deviceconfig.base.extension.res2String
import com.tuya.smart.deviceconfig.constant.ConfigConstant
import com.tuya.smart.deviceconfig.constant.ConfigModeEnum
import com.tuya.smart.deviceconfig.discover.BleScanServiceManager
import com.tuya.smart.deviceconfig.wifi.activity.DeviceConfigAndResultActivity
import com.tuya.smart.deviceconfig.wifi.activity.DeviceResetActivity
import com.tuya.smart.deviceconfig.wifi.activity.DeviceWifiConfigActivity
import com.tuya.smart.deviceconfig.wifi.activity.WorkWifiChooseActivity
import com.tuya.smart.deviceconfig.wifi.activity.WorkWifiChooseActivity.WifiChooseType
import com.tuya.smart.deviceconfig.wifi.presenter.WorkWifiChoosePresenter
import com.tuya.smart.deviceconfig.wifi.utils.Wifi
import com.tuya.smart.deviceconfig.wifi.view.WifiChooseAndInputPasswordView
import com.tuya.smart.uispecs.component.ProgressUtils
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils

class WorkWifiChooseFragment : BaseWorkWifiChooseFragment<WorkWifiChoosePresenter>() {
    /**
     * Defaults to LIST_DEV in init. initData replaces it with a WifiChooseType passed as the
     * "type" argument, and onNewIntent resets it to LIST_DEV.
     */
    private var wifiChooseType: WifiChooseType
    /**
     * Set only by onNewIntent when restart_type is SWITCH. It makes onWifiConnected open
     * DeviceResetActivity in AP mode instead of calling onJumpToNext.
     */
    private var switchRestart: Boolean = false
    /**
     * True once BleScanServiceManager reports a BLE Wi-Fi device. It is cleared after a token is
     * handed on and on each restart intent.
     */
    private var scannedBleWifi = false

    /**
     * Kept as a field so that onDestroy can unregister the same lambda instance that initEvent
     * registered.
     */
    private val bleWifiScanCallback: () -> Unit = {
        scannedBleWifi = true
    }

    init {
        wifiChooseType = WifiChooseType.LIST_DEV
    }

    override fun onRestart() {
        super.onRestart()
        // Always stops the running scan, but restarts it only for the device-list flow.
        BleScanServiceManager.getInstance().stopBleScan()

        if (wifiChooseType == WifiChooseType.LIST_DEV) {
            BleScanServiceManager.getInstance().startBleScan()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.config_wifi_fragment_ap
    }

    /**
     * An empty SSID does nothing. A 5G SSID first gets the warning dialog; any other SSID is
     * stored and connected at once.
     */
    override fun onConfirmClick() {
        val ssid = requireView().findViewById<WifiChooseAndInputPasswordView>(R.id.chooseAndInputWifiView).ssid
        if (ssid.isNotEmpty()) {
            if (Wifi.is5G(ssid)) {
                updateConfirmButtonState()
            } else {
                showConnectFailDialog()
            }
        }
    }

    /**
     * Hides the iv245G image while the soft keyboard covers the content view and shows it
     * otherwise. It is rechecked on every global layout pass.
     */
    private class KeyboardVisibilityListener(
        private val activity: Activity,
        private val rootView: View,
        private val fragment: WorkWifiChooseFragment
    ) : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            val isKeyboardShown = fragment.isKeyboardShown(rootView)
            if (isKeyboardShown) {
                activity.findViewById<ImageView>(R.id.iv245G)?.visibility = View.GONE
            } else {
                activity.findViewById<ImageView>(R.id.iv245G)?.visibility = View.VISIBLE
            }
        }
    }

    override fun initView() {
        // Joins the existing help text, a space and the router help, trims the result and adds one
        // trailing space. start is the length of the original text, so the span covers the
        // appended part and stops before the trailing space. For example, "Help" plus "Set router"
        // gives 16 characters and a span over indexes 4 to 14.
        val text = "${requireView().findViewById<TextView>(R.id.tvHelp).text.toString()} " +
                "${getString(R.string.config_wifi_set_router_help)}"
        val ssBuilder = SpannableString("${text.trim()} ")
        val start = requireView().findViewById<TextView>(R.id.tvHelp).text.toString().length

        ssBuilder.setSpan(ClickText(), start, ssBuilder.length - 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        // LinkMovementMethod lets the ClickableSpan receive taps, and the transparent highlight
        // hides the tap highlight.
        requireView().findViewById<TextView>(R.id.tvHelp).movementMethod = LinkMovementMethod.getInstance()
        requireView().findViewById<TextView>(R.id.tvHelp).highlightColor = Color.TRANSPARENT
        requireView().findViewById<TextView>(R.id.tvHelp).setText(ssBuilder)

    }

    /**
     * Draws the appended help text in the primary blue without an underline. A tap opens the
     * explain page through the presenter, and does nothing if presenter is null.
     */
    inner class ClickText : ClickableSpan() {
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.color = resources.getColor(R.color.personal_color_primary_blue)
            ds.isUnderlineText = false
        }

        override fun onClick(widget: View) {
            presenter?.openExplainPage()
        }
    }

    override fun initData() {
        super.initData()
        // Only a WifiChooseType value replaces the default. A missing argument, or one of another
        // type, keeps the current value.
        val type = arguments?.getSerializable("type")

        if (type != null && type is WifiChooseType) {
            wifiChooseType = type
        }

        if (wifiChooseType == WifiChooseType.LIST_DEV) {
            BleScanServiceManager.getInstance().startBleScan()
        }
    }

    /**
     * Logs a failed connection event with is_success set to false.
     */
    override fun onWifiConnectFailed() {
        //埋点
        ConfigBusinessLogUpdate.getNewConfigBuryInstance().eventMapUpdateBusinessLog("08df1fa818836fac7d9f27ab6f50818f", "is_success" to  false)
    }

    /**
     * 连接上手机wifi，可以点击下一步进行跳转
     */
    override fun onWifiConnected(isSwitch: Boolean) {
        // Ignores connection callbacks that arrive while the fragment is not started.
        if (!isStarted) return
        if (switchRestart) activity?.apply { DeviceResetActivity.actionStart(this, ConfigModeEnum.AP.type) }
        else onJumpToNext()
    }

    override fun initEvent() {
        super.initEvent()
        activity?.apply {
            val contentView: View = window.decorView.findViewById(android.R.id.content)
            // The listener watches the activity content view, whose bottom edge is compared with
            // the visible window frame.
            contentView.viewTreeObserver.addOnGlobalLayoutListener(KeyboardVisibilityListener(this, contentView,this@WorkWifiChooseFragment))
        }
        BleScanServiceManager.getInstance().registerBleAndWifiScanResponseListener(bleWifiScanCallback)
    }

    override fun onNewIntent(intent: Intent) {
        // Only a RestartWifiChooseType extra changes state. Each such restart forces the
        // device-list flow, clears the scan flag and restarts scanning. PASSWORD_ERROR also shows
        // the error tip; SWITCH sets switchRestart, and other types clear it.
        val restartType = intent
            .getSerializableExtra("restart_type")
        if (restartType != null && restartType is WorkWifiChooseActivity.RestartWifiChooseType) {
            wifiChooseType = WifiChooseType.LIST_DEV
            scannedBleWifi = false
            if (restartType ==
                WorkWifiChooseActivity.RestartWifiChooseType.PASSWORD_ERROR) {
                requireView().findViewById<WifiChooseAndInputPasswordView>(R.id.chooseAndInputWifiView).showErrorTip()
            }
            switchRestart =
                if (restartType == WorkWifiChooseActivity.RestartWifiChooseType.SWITCH) true else false
            BleScanServiceManager.getInstance().startBleScan()
        }
    }

    private fun isKeyboardShown(rootView: View): Boolean {
        // The keyboard counts as shown when the part of the root view below the visible frame
        // exceeds 100 times the density. On a density of 3 the limit is 300 px, so an 800 px gap
        // counts as shown.
        val softKeyboardHeight = 100 // 键盘高度的估算阈值
        val rect = Rect()
        rootView.getWindowVisibleDisplayFrame(rect)
        val screenHeight = rootView.resources.displayMetrics.density
        val keypadHeight = rootView.bottom - rect.bottom
        return (keypadHeight > softKeyboardHeight * screenHeight)
    }

    private fun updateConfirmButtonState() {
        // dialogShown blocks a second dialog while one is open. Only the dismiss listener clears
        // it.
        if (dialogShown) {
            return
        }

        val context = context ?: return
        dialogShown = true

        FamilyDialogUtils.showConfirmAndCancelDialog(context, "", R.string.config_wifi_5g_warn.res2String(context),
            R.string.config_wifi_switch.res2String(context), R.string.config_wifi_continue.res2String(context), object :
                BooleanConfirmAndCancelListener {

                // The switch button lets the user pick another network.
                override fun onConfirm(p0: Any?): Boolean {
                    startWifiChooseActivity()
                    return true
                }

                // The continue button connects to the 5G network anyway.
                override fun onCancel(p0: Any?): Boolean {
                    showConnectFailDialog()
                    return true
                }

            }).setOnDismissListener {
            dialogShown = false
        }
    }


    private fun showConnectFailDialog() {
        // Stores the SSID and password in ConfigConstant, which onJumpToNext and onGetTokenSuccess
        // read back, then starts the connection.
        val ssid: String = requireView().findViewById<WifiChooseAndInputPasswordView>(R.id.chooseAndInputWifiView).ssid
        val password: String = requireView().findViewById<WifiChooseAndInputPasswordView>(R.id.chooseAndInputWifiView).password
        ConfigConstant.setCurrentSsid(ssid)
        ConfigConstant.setCurrentPass(password)
        connectToWifi(ssid, password)
    }

    fun onJumpToNext() {
        // If a BLE Wi-Fi device was already seen, a token is requested. Otherwise a 5G phone
        // network leads to device reset in AP mode, or in EZ mode if AP is not listed. A non-5G
        // network opens DeviceWifiConfigActivity with the entered credentials. If levelThirdBean
        // lists neither mode, nothing is opened.
        if (wifiChooseType == WifiChooseType.LIST_DEV) {
            if (scannedBleWifi) {
                requestTokenWithLoading()
            } else {
                if (Wifi.is5G()) {
                    val levelThirdBean = ConfigConstant.getLevelThirdBean()
                    val linkModeTypes = levelThirdBean!!.linkModeTypes
                    if (linkModeTypes.contains(ConfigModeEnum.AP.type)) {
                        DeviceResetActivity.actionStart(context, ConfigModeEnum.AP.type)
                    } else if (linkModeTypes.contains(ConfigModeEnum.EZ.type)) {
                        DeviceResetActivity.actionStart(context, ConfigModeEnum.EZ.type)
                    }
                } else {
                    DeviceWifiConfigActivity.actionStart(
                        activity, requireView().findViewById<WifiChooseAndInputPasswordView>(R.id.chooseAndInputWifiView).ssid,
                        requireView().findViewById<WifiChooseAndInputPasswordView>(R.id.chooseAndInputWifiView).password
                    )
                }
            }
        } else {
            // Other types always request a token behind a full-page loader, which
            // onGetTokenSuccess hides.
            ProgressUtils.showLoadingViewFullPage(context)
            requestTokenWithLoading()
        }
        // 埋点，提交
        val wifiType =  when {
            Wifi.is24G(ConfigConstant.getCurrentSsid()) -> "2.4G"
            Wifi.is245G(ConfigConstant.getCurrentSsid()) -> "2.4G/5G"
            Wifi.is5G(ConfigConstant.getCurrentSsid()) -> "5G"
            else -> "unknown"
        }
        ConfigBury.SPECIAL_PROJECT_TWO.update("wifi_ssid" to  ConfigConstant.getCurrentSsid(), "wifi_type" to wifiType)
    }

    override fun onGetTokenSuccess(token: String?) {
        ProgressUtils.hideLoadingViewFullPage()
        // LIST_DEV hands the stored credentials and the token to BleScanServiceManager.
        // LIST_SEARCH opens DeviceConfigAndResultActivity in BLE_WIFI mode for the uuid argument.
        // Without a uuid it returns early and skips every later step.
        if (wifiChooseType == WifiChooseType.LIST_DEV) {
            BleScanServiceManager.getInstance().startBleWifiAction(activity, ConfigConstant.getCurrentSsid(),
                ConfigConstant.getCurrentPass(), token)
            scannedBleWifi = false
            ConfigBury.SPECIAL_PROJECT_TWO.update("scanned_ble_wifi_source" to "devList")
        } else if (wifiChooseType == WifiChooseType.LIST_SEARCH) {
            val uuid = arguments?.getString("uuid") ?: return
            DeviceConfigAndResultActivity.actionStart(
                activity, ConfigConstant.getCurrentSsid(), ConfigConstant.getCurrentPass(), token!!, uuid,
                ConfigModeEnum.BLE_WIFI
            )
            scannedBleWifi = false
            ConfigBury.SPECIAL_PROJECT_TWO.update("scanned_ble_wifi_source" to "searchList")
        }
        // Logged for every type that reaches this point.
        ConfigBury.SPECIAL_PROJECT_TWO.update("has_scanned_ble_wifi" to true)

        hideLoading()

        // Closes the host activity when the flow was entered from the BLE Wi-Fi scan popup.
        if (ConfigConstant.isIsFrombleWifiScanPop()) {
            activity?.finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters the lambda registered in initEvent and stops the scan, so no scan result
        // reaches the destroyed fragment.
        BleScanServiceManager
            .getInstance()
            .unRegisterBleAndWifiScanResponseListener(bleWifiScanCallback)
        BleScanServiceManager.getInstance().stopBleScan()
    }
}
