/*
 * Hosts a Wi-Fi choosing screen whose fragment class, uuid and start type come from the launching
 * intent, and keeps the user there only while location services and fine-location permission are
 * on. The location check runs on each resume, unless a dialog has just been shown, and on each
 * location-provider broadcast; success is pushed to every attached fragment implementing
 * PermissionGrantListener. Refusals lead to a confirm dialog that opens system settings, or else
 * finish the activity. The provider receiver and the event-bus registration are set up in
 * bindListeners and torn down in onDestroy; restart and new-intent callbacks are forwarded to
 * BaseWorkWifiChooseFragment instances.
 */
package com.tuya.smart.deviceconfig.wifi.activity

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.view.WindowManager
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import com.tuya.android.tracker.core.ViewTrackerAgent
import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.deviceconfig.R
import com.tuya.smart.deviceconfig.base.extension.res2Color
import com.tuya.smart.deviceconfig.base.extension.res2String
import com.tuya.smart.deviceconfig.base.extension.startActivityForResultWithAnim
import com.tuya.smart.deviceconfig.sub.activity.kotlin.base.DefaultBaseActivityImplWithPresenter
import com.tuya.smart.deviceconfig.utils.CacheUtil
import com.tuya.smart.deviceconfig.utils.PermissionUtil
import com.tuya.smart.deviceconfig.wifi.contract.PermissionGrantListener
import com.tuya.smart.deviceconfig.wifi.fragment.BaseWorkWifiChooseFragment
import com.tuya.smart.deviceconfig.wifi.fragment.WorkWifiChooseFragment
import com.tuya.smart.sdk.TuyaSdk
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils
import com.tuyasmart.stencil.event.PageCloseEvent
import unnamed.PanelCloseEvent

class WorkWifiChooseActivity<T : BasePresenter> : DefaultBaseActivityImplWithPresenter<T>(), PageCloseEvent {

    private val locationPermission: String = Manifest.permission.ACCESS_FINE_LOCATION

    /**
     * Set to true when either settings dialog opens; the next onResume skips the location check
     * and clears it, so coming back from that dialog or a settings page does not start a second
     * prompt at once.
     */
    private var dialogShowing: Boolean = false

    /**
     * Registered in registerLocationReceiver and unregistered in onDestroy, so it exists for the
     * whole life of the activity.
     */
    private val providerChangeReceiver = MyReceiver()

    inner class MyReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            // Only LocationManager.PROVIDERS_CHANGED_ACTION is registered, so switching location
            // on or off while this screen exists runs the full permission check again.
            onLocationProvidersChanged()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.config_wifi_activity_wifi
    }

    override fun initToolbar() {
        super.initToolbar()
        setDisplayHomeAsUpEnabled(View.OnClickListener { view ->
            ViewTrackerAgent.onClick(view)
            finish()
        })
        hideTitleBarLine()
        // The same color fills the status bar and the toolbar; the status bar can only be tinted
        // on API 21 and up, so older devices keep their default there.
        val statusBarColor: Int = R.color.config_F0F0F0.res2Color(this)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.statusBarColor = statusBarColor
        }
        mToolBar.setBackgroundColor(statusBarColor)
    }

    override fun initRecyclerView() {
        // 防止键盘覆盖输入框
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)

    }

    override fun loadData() {
        // Throws if the FRAGMENT_CLASS extra is missing; the class needs a public no-argument
        // constructor for newInstance to work.
        val clz: Class<*> = intent.getSerializableExtra(FRAGMENT_CLASS) as Class<*>
        var fragment: Fragment = clz.newInstance() as Fragment
        var bundle = Bundle()
        // Both launchers in the companion set FRAGMENT_CLASS, but actionRestart sets neither UUID
        // nor START_TYPE, so for a restart these arguments are null; RESTART_TYPE is not copied
        // into the arguments.
        bundle.putString(UUID, intent.getStringExtra(UUID))
        bundle.putSerializable(START_TYPE, intent.getSerializableExtra(START_TYPE))
        fragment.arguments = bundle
        supportFragmentManager.beginTransaction().replace(R.id.fl_container, fragment).commit()
    }


    override fun onResume() {
        super.onResume()
        // Example: the GPS dialog sets dialogShowing to true; when the user returns from the
        // location settings page, this check is skipped and the flag is reset, and the provider
        // broadcast does the recheck instead.
        if (!dialogShowing) {
            checkLocationPermission()
        }
        dialogShowing = false
    }

    /**
     * 注册事件通道
     */
    override fun bindListeners() {
        super.bindListeners()
        TuyaSdk.getEventBus().register(this)
        registerLocationReceiver()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Android hands back empty results when the request is interrupted; this case is ignored.
        // Only one permission is requested, so index 0 is its result.
        if (requestCode == REQUEST_PERMISSION_LOCATION && !grantResults.isEmpty()) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                notifyPermissionGranted()
            } else {
                // GPS权限被用户拒绝了，且勾选了不再提醒，则直接显示打开权限的dialog，用户必须打开
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, locationPermission)) {
                    finish()
                } else {
                    showPermissionDeniedDialog()
                }
            }
        }
    }


    private fun notifyPermissionGranted() {
        // Can run many times (each resume and each provider change), so listeners get repeated
        // grants.
        supportFragmentManager.fragments.forEach {
            if (it is PermissionGrantListener) {
                it.onPermissionGrant()
            }
        }
    }


    /**
     * 检测GPS定位权限
     */
    private fun checkLocationPermission() {
        // The order matters: a granted permission is of no use while the system location service
        // is off, so that is checked first, then the runtime permission, and only then are
        // fragments told.
        if (!PermissionUtil.checkSystemGPSLocation(this)) {
            showLocationSettingDialog()
        } else if (ActivityCompat.checkSelfPermission(this, locationPermission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, arrayOf(locationPermission), REQUEST_PERMISSION_LOCATION)
        } else {
            notifyPermissionGranted()
        }
    }

    /**
     * 显示打开手机位置信息（即GPS设置）的dialog
     */
    private fun showLocationSettingDialog() {
        // Prevents stacking a second dialog when provider broadcasts and resumes arrive close
        // together.
        if (!dialogShowing) {
            dialogShowing = true
            FamilyDialogUtils.showConfirmAndCancelDialog(this,
                    R.string.ty_simple_confirm_title.res2String(this),
                    R.string.ty_notify_location_setup.res2String(this),
                    R.string.setup.res2String(this),
                    R.string.ty_cancel.res2String(this),
                    object : DefaultConfirmAndCancelListener() {
                        override fun onConfirmClick() {
                            openLocationSettingPage()
                        }

                        override fun onCancelClick() {
                            finish()
                        }
                    })
        }
    }

    /**
     * 显示打开APP权限的dialog
     */
    private fun showPermissionDeniedDialog() {
        if (!dialogShowing) {
            // Below API 23 permissions are granted at install, so a denial here can only be
            // resolved by leaving.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                if (shouldShowRequestPermissionRationale(locationPermission)) {
                    finish()
                } else {
                    dialogShowing = true
                    FamilyDialogUtils.showConfirmAndCancelDialog(this,
                            R.string.ty_simple_confirm_title.res2String(this),
                            R.string.wifi_to_reopen_permission_location.res2String(this),
                            R.string.setup.res2String(this),
                            R.string.ty_cancel.res2String(this),
                            object : DefaultConfirmAndCancelListener() {
                                override fun onConfirmClick() {
                                    openAppSettingPage()
                                }

                                override fun onCancelClick() {
                                    finish()
                                }
                            })
                }
            } else {
                finish()
            }
        }
    }

    private fun onLocationProvidersChanged() {
        checkLocationPermission()
    }

    /**
     * 监听定位服务变化
     */
    private fun registerLocationReceiver() {
        val filter = IntentFilter()
        filter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION)
        registerReceiver(providerChangeReceiver, filter)
    }

    private fun unregisterLocationReceiver() {
        unregisterReceiver(providerChangeReceiver)
    }

    fun openLocationSettingPage() {
        // Opens the system location settings; the result returns under REQUEST_OPEN_GPS.
        startActivityForResultWithAnim(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), REQUEST_OPEN_GPS)
    }

    fun openAppSettingPage() {
        val intent: Intent = Intent()
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        // Builds a "package:" URI for this app so the settings screen opens its own details page.
        val uri: Uri = Uri.fromParts("package", CacheUtil.getPackageName(this), null)
        intent.data = uri
        startActivityForResultWithAnim(intent, REQUEST_OPEN_APP_DETAIL)
    }

    /**
     * Delivered through the SDK event bus registered in bindListeners; any PanelCloseEvent closes
     * this page.
     */
    override fun onEvent(event: PanelCloseEvent) {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with registerLocationReceiver; registration is not tracked, so this assumes
        // bindListeners ran.
        unregisterLocationReceiver()
        TuyaSdk.getEventBus().unregister(this)
    }

    override fun onRestart() {
        super.onRestart()
        // Lets each Wi-Fi choosing fragment refresh when the activity comes back from the stopped
        // state.
        supportFragmentManager.fragments.filter {
            it is BaseWorkWifiChooseFragment<*>
        }.forEach {
            (it as BaseWorkWifiChooseFragment<*>).onRestart()
        }
    }

    override fun onNewIntent(intent: Intent) {
        // The activity's own intent is not replaced here, so loadData's extras stay as first
        // delivered; only the fragments see the new one.
        supportFragmentManager.fragments.filter {
            it is BaseWorkWifiChooseFragment<*>
        }.forEach {
            (it as BaseWorkWifiChooseFragment<*>).onNewIntent(intent)
        }
    }


    companion object {
        /**
         * Distinct request codes tell apart the results of the two settings pages and the
         * permission request.
         */
        const val REQUEST_OPEN_GPS = 0x1001
        const val REQUEST_OPEN_APP_DETAIL = 0x1002
        const val REQUEST_PERMISSION_LOCATION = 0x1003

        /**
         * 宿主界面的fragment参数名定义
         */
        const val FRAGMENT_CLASS = "class"
        const val UUID = "uuid"
        const val START_TYPE = "type"
        /**
         * Written only by actionRestart; loadData does not copy it into the fragment arguments.
         */
        const val RESTART_TYPE = "restart_type"

        /**
         * @param context   启动的上下文
         * @param type      启动的类型LIST_DEV / LIST_SEARCH
         * @param uuid      传给fragment的uuid
         */
        @JvmOverloads
        fun actionStart(
                context: Context?,
                type: WifiChooseType = WifiChooseType.LIST_DEV,
                uuid: String = ""
        ) {
            // A null context makes the call do nothing. The extras are written with the companion
            // keys that loadData reads back.
            context?.apply {
                startActivity(
                        Intent(this, WorkWifiChooseActivity::class.java).apply {
                            putExtra(FRAGMENT_CLASS, WorkWifiChooseFragment::class.java)
                            putExtra(UUID, uuid)
                            putExtra(START_TYPE, type)
                        }
                )
            }
        }

        fun actionRestart(
                context: Context?,
                type: RestartWifiChooseType = RestartWifiChooseType.RETRY
        ) {
            context?.apply {
                startActivity(
                        Intent(this, WorkWifiChooseActivity::class.java).apply {
                            putExtra(RESTART_TYPE, type)
                            putExtra(FRAGMENT_CLASS, WorkWifiChooseFragment::class.java)
                        }
                )
            }
        }
    }

    /**
     * No-op base, so each dialog overrides only the buttons it cares about.
     */
    open class DefaultConfirmAndCancelListener : FamilyDialogUtils.ConfirmAndCancelListener {
        override fun onConfirmClick() {

        }

        override fun onCancelClick() {

        }
    }

    /**
     * Passed as the START_TYPE extra; enums are Serializable, which lets loadData copy it with
     * putSerializable.
     */
    enum class WifiChooseType {
        LIST_DEV, LIST_SEARCH
    }

    /**
     * Passed as the RESTART_TYPE extra by actionRestart, with RETRY as the default.
     */
    enum class RestartWifiChooseType {
        RETRY, SWITCH, PASSWORD_ERROR
    }
}
