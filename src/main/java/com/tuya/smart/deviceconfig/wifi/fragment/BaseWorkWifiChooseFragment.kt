/*
 * Base fragment for choosing a Wi-Fi network and entering its password before device
 * configuration. On attach it starts the Wifi utility and registers a callback. That callback
 * refreshes the shown SSID and cached password, clears the loading state on the confirm button and
 * forwards success or failure to subclass hooks. onViewCreated runs initData, initEvent, initView
 * and initPresenter in that order, then adjusts for open networks and the confirm button state.
 * Subclasses supply a layout containing chooseAndInputWifiView and tvConfirm, plus onConfirmClick
 * and onWifiConnected.
 */
package com.tuya.smart.deviceconfig.wifi.fragment

import com.tuya.smart.deviceconfig.base.presenter.WifiChooseFragmentPresenter
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import com.tuya.android.tracker.core.ViewTrackerAgent
import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.deviceconfig.R
import com.tuya.smart.deviceconfig.base.extension.decryptSpString
import com.tuya.smart.deviceconfig.base.extension.res2String
import com.tuya.smart.deviceconfig.wifi.activity.WifiChooseActivity
import com.tuya.smart.deviceconfig.wifi.contract.BaseWorkWifiChooseContract
import com.tuya.smart.deviceconfig.wifi.contract.PermissionGrantListener
import com.tuya.smart.deviceconfig.wifi.ext.application
import com.tuya.smart.deviceconfig.wifi.presenter.BaseWifiChoosePresenter
import com.tuya.smart.deviceconfig.wifi.utils.Wifi
import com.tuya.smart.deviceconfig.wifi.utils.WifiEncryptType
import com.tuya.smart.deviceconfig.wifi.view.WifiChooseAndInputPasswordView
import com.tuya.smart.sdk.TuyaSdk
import com.tuya.smart.uispecs.component.loadingButton.LoadingButton
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils
import com.tuya.smart.utils.ToastUtil

abstract class BaseWorkWifiChooseFragment<T: BasePresenter> : Fragment(), BaseWorkWifiChooseContract.View,
    PermissionGrantListener {
    companion object {
        const val TAG = "BaseWorkWifiChooseFragment"

        /**
         * Request code passed to startActivityForResult in startWifiChooseActivity and matched in
         * onActivityResult.
         */
        const val REQUEST_OPEN_WIFI_CHOOSE = 0x01


        /**
         * For a non-open network the confirm button is enabled only at this length or more, so a
         * 7-character password leaves it disabled.
         */
        const val MIN_WIFI_PASSWORD_LEN = 8

        const val AES_KEY = WifiChooseFragmentPresenter.S_PS_AES_KEY
        /**
         * A 58-character password is accepted; at 59 the confirm click stops and the length dialog
         * is shown instead.
         */
        const val MAX_PASSWORD_LEN = 58
    }

    /**
     * Backed by resumed, which onResume sets only after checkWifiEnabled has run and onPause
     * clears; it decides whether the connect-fail dialog is shown.
     */
    protected val isFragmentResumed: Boolean
        get() = resumed

    protected val isStarted: Boolean
        get() = started

    private var resumed = false
    private var started = false

    /**
     * Assigned in onCreateView; subclasses can read it but not replace it.
     */
    protected var presenter: BaseWorkWifiChooseContract.Presenter? = null
        private set
    /**
     * Keeps the no-Wi-Fi dialog from stacking on each onResume; either dialog button resets it.
     */
    protected var dialogShown = false
    /**
     * Cleared by every confirm click that passes the length check and set by any connect result,
     * so repeated success callbacks call onWifiConnected only once per click.
     */
    private var connectResultReceived = false

    abstract fun getLayoutId(): Int

    private val wifiCallback = object : Wifi.WifiCallback {
        override fun onWifiChanged(ssid: String) {
            refreshWifiInfo(ssid)
        }

        // The first success after a reset calls onWifiConnected with its default isSwitch of true.
        override fun onWifiConnectSuccess(ssid: String) {
            if (!connectResultReceived) {
                onWifiConnected()
            }
            connectResultReceived = true
        }

        // Failure always hides loading, reloads the field from the current SSID and calls the
        // subclass hook; the dialog appears only while resumed.
        override fun onWifiConnectFail(ssid: String) {
            if (isFragmentResumed) {
                showConnectFailDialog()
            }
            connectResultReceived = true
            hideLoading()
            refreshWifiInfo()
            onWifiConnectFailed()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Wifi is initialised with the application before the callback is added; removal happens
        // in both onDetach and onDestroy.
        Wifi.init(application)
        Wifi.addWifiCallback(wifiCallback)
    }

    override fun onDetach() {
        super.onDetach()
        Wifi.removeWifiCallback(wifiCallback)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Presenter is created before inflation; context!! throws if the fragment is not attached.
        presenter = BaseWifiChoosePresenter(context!!, this)
        return LayoutInflater.from(context).inflate(getLayoutId(), container, false)
    }

    /**
     * initData and initEvent look up views through view!!, which is non-null here because
     * onCreateView has returned the inflated layout.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initData()
        initEvent()
        initView()
        initPresenter()
        applyOpenWifiState(Wifi.currentSSID())
        updateConfirmButtonState()
    }

    override fun onStart() {
        super.onStart()
        started = true
    }

    override fun onResume() {
        super.onResume()
        checkWifiEnabled()
        resumed = true
    }

    override fun onPause() {
        super.onPause()
        resumed = false
    }

    override fun onStop() {
        super.onStop()
        started = false
    }

    /**
     * 用于需要动态获取wi-fi权限时，wi-fi权限授予后的callback
     */
    override fun onPermissionGrant() {
        // Refreshes only when no SSID is shown yet, so a network the user already picked is not
        // overwritten.
        view?.findViewById<WifiChooseAndInputPasswordView>(R.id.chooseAndInputWifiView)?.let {
            if (it.ssid.isNullOrEmpty()) {
                refreshWifiInfo()
            }
        }
    }

    /**
     * connectToWifi passes false when the phone is already on the target SSID; the Wi-Fi callback
     * path passes true.
     */
    abstract fun onWifiConnected(isSwitch: Boolean = true)
    open fun onWifiConnectFailed() {}
    abstract fun onConfirmClick()

    override fun showLoading() {
        // Does nothing if the view is gone, so late callbacks after onDestroyView do not crash
        // here.
        view?.findViewById<LoadingButton>(R.id.tvConfirm)?.let {
            it.setLoading(true)
        }
    }

    override fun hideLoading() {
        view?.findViewById<LoadingButton>(R.id.tvConfirm)?.let {
            it.setLoading(false)
        }
    }

    /**
     * With an empty SSID or no view it only checks that Wi-Fi is on, which may show the no-Wi-Fi
     * dialog. Otherwise it loads the password cached under "TY_WIFI_PASSWD" plus the SSID,
     * decrypted with AES_KEY. An empty result clears the field, so an earlier network's password
     * is not left behind.
     */
    protected open fun refreshWifiInfo(ssid: String = Wifi.currentSSID()) {
        val ssidLength = ssid.length
        val chooseAndInputWifiView = view?.findViewById<WifiChooseAndInputPasswordView>(R.id.chooseAndInputWifiView)
        if (ssidLength > 0 && chooseAndInputWifiView != null) {
            chooseAndInputWifiView.ssid = ssid
            val pwdCache = ("TY_WIFI_PASSWD" + ssid).decryptSpString(AES_KEY)
            if (pwdCache.isNotEmpty()) {
                chooseAndInputWifiView.password = pwdCache
            } else {
                chooseAndInputWifiView.password = ""
            }
            updateConfirmButtonState()
        } else {
            checkWifiEnabled()
        }
    }

    /**
     * If the current SSID already equals ssid, no connection is attempted. An empty password
     * connects as OPEN and any other as WEP; loading stays until the callback reports a result.
     */
    protected fun connectToWifi(ssid: String, password: String) {
        val connected = Wifi.currentSSID() == ssid
        if (!connected) {
            showLoading()
            if (password.isEmpty()) {
                Wifi.connectWifi(ssid, password, WifiEncryptType.OPEN)
            } else {
                Wifi.connectWifi(ssid, password, WifiEncryptType.WEP)
            }
        } else {
            onWifiConnected(false)
        }
    }

    /**
     * Loading is cleared by onGetTokenSuccess or onGetTokenFail.
     */
    protected fun requestTokenWithLoading() {
        showLoading()
        presenter?.requestToken()
    }

    open fun initData() {
        refreshWifiInfo()
    }

    open fun initView() {
    }

    open fun initEvent() {
        view!!.findViewById<WifiChooseAndInputPasswordView>(R.id.chooseAndInputWifiView).apply {
            setOnChangeWifiListener {
                startWifiChooseActivity()
            }
            // Each password edit re-evaluates the button and shows the length dialog once the text
            // exceeds MAX_PASSWORD_LEN.
            setOnPasswordChangeListener {
                updateConfirmButtonState()
                showPasswordLengthDialog()
            }
        }
        view!!.findViewById<LoadingButton>(R.id.tvConfirm).setOnClickListener {
            ViewTrackerAgent.onClick(it)

            // The keyboard is hidden before the length check, so it closes even when the click is
            // rejected.
            val chooseAndInputWifiView = view!!.findViewById<WifiChooseAndInputPasswordView>(R.id.chooseAndInputWifiView)
            hideKeyboard()
            if (chooseAndInputWifiView.password.length > MAX_PASSWORD_LEN) {
                showPasswordLengthDialog()
                return@setOnClickListener
            }

            connectResultReceived = false
            this.onConfirmClick()
        }
    }

    open fun initPresenter() {

    }

    /**
     * Only ends the loading state; subclasses override to use the token.
     */
    override fun onGetTokenSuccess(token: String?) {
        hideLoading()
    }

    override fun onGetTokenFail(error: String?) {
        hideLoading()
        // Uses a fixed message when the presenter reports a null error.
        ToastUtil.showToast(TuyaSdk.getApplication(), error ?: "Get Token Failed")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            REQUEST_OPEN_WIFI_CHOOSE -> {
                if (resultCode == Activity.RESULT_OK) {
                    // The result is ignored unless it is RESULT_OK with a non-empty SSID. The
                    // password input is then disabled for open networks and re-enabled for others.
                    val ssid = data?.getStringExtra("Result_Wifi_Choose")
                    if (!ssid.isNullOrEmpty()) {
                        refreshWifiInfo(ssid)

                        val chooseAndInputWifiView = view!!.findViewById<WifiChooseAndInputPasswordView>(R.id.chooseAndInputWifiView)
                        if (Wifi.isOpenWifi(ssid)) {
                            chooseAndInputWifiView.disableInputPassword()
                        } else {
                            chooseAndInputWifiView.enableInputPassword()
                        }
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        Wifi.removeWifiCallback(wifiCallback)
        super.onDestroy()
    }

    open fun onNewIntent(intent: Intent) {}
    open fun onRestart() {}

    /**
     * An open network always enables confirm; otherwise the password length decides. Uses view!!,
     * so call only while the view exists.
     */
    private fun updateConfirmButtonState() {
        val chooseAndInputWifiView = view!!.findViewById<WifiChooseAndInputPasswordView>(R.id.chooseAndInputWifiView)
        val tvConfirm = view!!.findViewById<LoadingButton>(R.id.tvConfirm)

        if (Wifi.isOpenWifi(chooseAndInputWifiView.ssid)) {
            tvConfirm.isEnabled = true
        } else {
            tvConfirm.isEnabled = chooseAndInputWifiView.password.length >= MIN_WIFI_PASSWORD_LEN
        }
    }

    private fun showConnectFailDialog() {
        context?.let {
            // Shown with an empty title and a confirm listener that does nothing, so it only
            // informs the user.
            FamilyDialogUtils.showConfirmAndCancelDialog(
                it,
                "",
                R.string.config_wifi_connect_fail_tip.res2String(it),
                FamilyDialogUtils.ConfirmListener { }
            )
        }
    }

    private fun showPasswordLengthDialog() {
        val chooseAndInputWifiView = view!!.findViewById<WifiChooseAndInputPasswordView>(R.id.chooseAndInputWifiView)
        if (chooseAndInputWifiView.password.length > MAX_PASSWORD_LEN) {
            // Shown only above the limit; MAX_PASSWORD_LEN is formatted into the message, and both
            // buttons just close it.
            FamilyDialogUtils.showDefaultConfirmDialog(
                activity!!,
                getString(R.string.ty_simple_confirm_title),
                String.format(getString(R.string.ty_config_dev_pwd_length_over_access), MAX_PASSWORD_LEN),
                object : FamilyDialogUtils.ConfirmAndCancelListener {
                    override fun onConfirmClick() {}
                    override fun onCancelClick() {}
                }
            )
        }
    }

    /**
     * For an open network the password is cleared and the view disabled; for other networks
     * nothing changes here.
     */
    private fun applyOpenWifiState(ssid: String) {
        if (Wifi.isOpenWifi(ssid)) {
            view!!.findViewById<WifiChooseAndInputPasswordView>(R.id.chooseAndInputWifiView).let {
                it.password = ""
                it.isEnabled = false
            }
        }
    }

    private fun checkWifiEnabled() {
        if (!Wifi.isEnabled) {
            showNoWifiDialog()
        }
    }

    /**
     * Confirm opens the system Wi-Fi settings; on return, onResume checks again and can show the
     * dialog anew.
     */
    private fun showNoWifiDialog() {
        if (!dialogShown) {
            dialogShown = true
            FamilyDialogUtils.showConfirmDialog(
                context,
                getString(R.string.ty_simple_confirm_title),
                getString(R.string.ty_ez_current_no_wifi),
                getString(R.string.ty_ap_connect_go),
                object : FamilyDialogUtils.ConfirmAndCancelListener {
                    override fun onConfirmClick() {
                        Wifi.openWifiSetting()
                        dialogShown = false
                    }
                    override fun onCancelClick() {
                        dialogShown = false
                    }
                }
            )
        }
    }

    private fun hideKeyboard() {
        // Uses the activity window's decor view token so the keyboard closes whichever view has
        // focus.
        val inputManager =
            activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputManager.hideSoftInputFromWindow(
            activity?.window?.decorView?.windowToken,
            0
        )
    }

    /**
     * The chosen SSID comes back through onActivityResult under REQUEST_OPEN_WIFI_CHOOSE.
     */
    protected fun startWifiChooseActivity() {
        startActivityForResult(Intent(context, WifiChooseActivity::class.java), REQUEST_OPEN_WIFI_CHOOSE)
    }

}
