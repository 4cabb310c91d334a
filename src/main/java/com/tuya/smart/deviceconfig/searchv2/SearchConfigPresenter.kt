/*
 * Runs a screen that searches for devices and configures them. Permission, routing, scanning,
 * configuration and device operations go to five sub-presenters, each built with this host so they
 * share its model, device map and result lists. startSearch restarts every scan and config mode on
 * one background thread and arms a Wi-Fi tip timer and a scan timeout. Each found device is placed
 * on screen with buildAndShowRect at a random spot that does not overlap earlier ones.
 * finishSearch chooses the next page from how many devices were found and their type, then stops
 * all scanning and configuring.
 */
package com.tuya.smart.deviceconfig.searchv2

import com.tuya.smart.deviceconfig.base.presenter.WifiChooseFragmentPresenter
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Looper
import android.os.Message
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.android.config.bean.ConfigErrorRespBean
import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.deviceconfig.base.activity.ConfigAllDMSActivity
import com.tuya.smart.deviceconfig.base.bean.DeviceScanConfigBean
import com.tuya.smart.deviceconfig.base.extension.decryptSpString
import com.tuya.smart.deviceconfig.base.extension.dp2px
import com.tuya.smart.deviceconfig.base.extension.getScreenWidth
import com.tuya.smart.deviceconfig.searchv2.presenter.ConfigPresenter
import com.tuya.smart.deviceconfig.searchv2.presenter.DeviceOperatePresenter
import com.tuya.smart.deviceconfig.searchv2.presenter.PermissionPresenter
import com.tuya.smart.deviceconfig.searchv2.presenter.RoutePresenter
import com.tuya.smart.deviceconfig.searchv2.presenter.ScanPresenter
import com.tuya.smart.deviceconfig.searchv2.util.runOnUiThread
import com.tuya.smart.deviceconfig.wifi.utils.Wifi
import com.tuya.smart.sdk.bean.DeviceBean
import java.util.Random
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class SearchConfigPresenter(val mContext: Context,
                            val mView: Contract.View) :
        BasePresenter(), Contract.HostPresenter {

    /**
     * The model is handed this presenter's mHandler, so work it does can come back as handler
     * messages.
     */
    override val mModel = SearchConfigModel(mContext, mHandler)
    /**
     * Devices found so far, filled in by the sub-presenters through the host contract.
     * finishSearch, showWifiTipIfNeeded and onScanTimeout read it to decide what happens next.
     */
    override val mDevMap = HashMap<String, DeviceScanConfigBean>()
    override val mConfigSuccessDevices = ArrayList<DeviceBean>()
    override val mConfigErrorDevices = ArrayList<ConfigErrorRespBean>()
    override val mBindSubDevices = ArrayList<String>()

    private val permissionPresenter = PermissionPresenter(mContext, mView, this)
    private val routePresenter = RoutePresenter(mContext, mView, this)
    private val scanPresenter = ScanPresenter(mContext, mView, this)
    private val configPresenter = ConfigPresenter(mContext, mView, this)
    private val deviceOperatePresenter = DeviceOperatePresenter(mContext, mView, this)


    /**
     * Screen slots already given out, one entry per call to buildAndShowRect, including null
     * entries for devices that got no slot. It is touched only from tasks on executor, which has a
     * single thread, so its reads and writes never race each other.
     */
    private val foundRects = ArrayList<Rect?>()
    /**
     * A single worker thread keeps search restarts and rect placement in the order they were
     * submitted.
     */
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()

    /**
     * Every message goes to all four sub-presenters in this order, and each decides whether it
     * applies. The result is true even when none of them acted on it.
     */
    override fun handleMessage(msg: Message): Boolean {
        scanPresenter.handleMessage(msg)
        routePresenter.handleMessage(msg)
        configPresenter.handleMessage(msg)
        deviceOperatePresenter.handleMessage(msg)
        return true
    }

    /**
     * permission
     */
    override fun requestLocationPermission() = permissionPresenter.requestLocationPermission()
    override fun requestBluetoothPermission() = permissionPresenter.requestBluetoothPermission()

    /**
     * Route
     */
    override fun openLocationSettingPage() = routePresenter.openLocationSettingPage()
    override fun openWifiSettingPage() = routePresenter.openWifiSettingPage()
    override fun openAppSettingPage() = routePresenter.openAppSettingPage()
    override fun openWifiChoosePage() = routePresenter.openWifiChoosePage()
    override fun openWebPage(page: Int) = routePresenter.openWebPage(page)
    override fun openFindDevicePage() = routePresenter.openFindDevicePage()
    override fun openSubMeshResultPage(configBean: DeviceScanConfigBean, meshType: String) =
            routePresenter.openSubMeshResultPage(configBean, meshType)

    override fun openHelpWebPage(key: String) = routePresenter.openHelpWebPage(key)
    override fun openCompletePage(page: Int) = routePresenter.openCompletePage(page)
    override fun openGatewayChoosePage(id: String) = routePresenter.openGatewayChoosePage(id)

    override fun chooseGateway() = configPresenter.chooseGateway()

    override fun resetSmartButtonsAndSearchButton() = permissionPresenter.resetSmartButtonsAndSearchButton()

    /****************************** Search ********************************/

    override fun startSearch() {
        // The executor reuses one thread, so Looper.prepare runs at most once on it. Later tasks
        // find the looper already in place and skip it.
        executor.execute {
            if (Looper.myLooper() == null){
                Looper.prepare()
            }
            // Stops any running scan and config first, so a second call restarts them instead of
            // running them twice.
            stopSearch()
            log("startSeatch")

            // clear wifi encrypt token
            mModel.resetWifiToken()

            // scan
            scanPresenter.startScanBlueTooth()

            scanPresenter.startScanGWDevice()

            // multi config
            configPresenter.startEZConfig()
            configPresenter.startFreePwdConfig()
            configPresenter.startGatewaySubDeviceConfig()
            configPresenter.startGatewayRouterConfig()
        }

        // This runs on the calling thread, not the executor. Clearing all pending callbacks and
        // messages first means a restart resets both timers, so the tip fires 10 seconds and the
        // timeout 90 seconds after the latest call.
        mHandler.removeCallbacksAndMessages(null)
        mHandler.postDelayed({ showWifiTipIfNeeded() }, WIFI_TIME_OUT)
        mHandler.postDelayed({ onScanTimeout() }, SCAN_TIME_OUT)
    }

    override fun stopSearch() {
        log("stopSearch")
        scanPresenter.stopAllScan()
        configPresenter.stopAllConfig()
    }

    /**
     * Show A New Device
     */
    override fun buildAndShowRect(configBean: DeviceScanConfigBean) {
        // Placement runs on the executor so that checking foundRects and adding to it happen as
        // one step for each device.
        executor.execute {
            var newRect = generateRandomRect()
            // With no free position left, no rect is shown for this device.
            if (newRect != null && intersectsFoundRect(newRect) && !hasFreePosition()) {
                newRect = null
            }
            // Retries random positions until one clears every earlier rect. It only leaves with
            // null when generateRandomRect returns null.
            while (newRect != null && intersectsFoundRect(newRect)) {
                newRect = generateRandomRect()
            }
            if (newRect != null) {
                runOnUiThread { mView.notifyFindNewDevice(newRect, configBean) }
            }
            // The slot is added even when it is null, so devices without a slot still count toward
            // MAX_DEVICE.
            foundRects.add(newRect)
        }
    }

    /**
     * Checks a grid of candidate corners: left edges at 0 or at any found rect's right edge, top
     * edges at 0 or at any found rect's bottom edge. Take 1dp as 1px and one found rect at
     * (100,50,160,136). Then lefts are [0,160] and tops are [0,136], and the rect (0,0,60,86)
     * overlaps nothing, so the result is true.
     */
    private fun hasFreePosition(): Boolean {
        val width = DEVICE_DISPLAY_WIDTH.toFloat().dp2px(mContext)
        val height = DEVICE_DISPLAY_HEIGHT.toFloat().dp2px(mContext)
        val maxLeft = mContext.getScreenWidth() - width
        // A top below maxTop keeps the bottom of the rect inside DEVICE_DISPLAY_RANGE. A left
        // below maxLeft keeps the right edge on screen.
        val maxTop = (DEVICE_DISPLAY_RANGE - DEVICE_DISPLAY_HEIGHT).dp2px(mContext)
        val lefts = listOf(0) + foundRects.filterNotNull().map { it.right }
        val tops = listOf(0) + foundRects.filterNotNull().map { it.bottom }
        return lefts.any { left ->
            left < maxLeft && tops.any { top ->
                top < maxTop && !intersectsFoundRect(Rect(left, top, left + width, top + height))
            }
        }
    }

    /**
     * Null slots are skipped. The first overlap with any real rect ends the search with true.
     */
    private fun intersectsFoundRect(rect: Rect): Boolean {
        foundRects.forEach { foundRect ->
            if (foundRect != null && rect.intersect(foundRect)) {
                return true
            }
        }
        return false
    }

    /**
     * Once foundRects holds MAX_DEVICE entries, null slots included, no more positions are made.
     */
    private fun generateRandomRect(): Rect? {
        if (foundRects.size >= MAX_DEVICE) {
            return null
        }
        // Random.nextInt(bound) returns a value from 0 to bound minus one, so the right edge stays
        // inside the screen width. It throws when the bound is not positive, so the screen must be
        // wider than DEVICE_DISPLAY_WIDTH in pixels.
        val left = Random().nextInt(mContext.getScreenWidth() - DEVICE_DISPLAY_WIDTH.toFloat().dp2px(mContext))
        // keep the whole rect inside the display range
        val top = Random().nextInt((DEVICE_DISPLAY_RANGE - DEVICE_DISPLAY_HEIGHT).dp2px(mContext))
        val right = left + DEVICE_DISPLAY_WIDTH.toFloat().dp2px(mContext)
        val bottom = top + DEVICE_DISPLAY_HEIGHT.toFloat().dp2px(mContext)
        return Rect(left, top, right, bottom)
    }

    /**
     * With more than one device found, the list page opens. With exactly one, its deviceType picks
     * the flow. With none, or a type outside 1 to 8, no page opens. Scans and configs stop in
     * every case.
     */
    override fun finishSearch() {
        if (mDevMap.size > 1) {
            openFindDevicePage()
        } else {
            val deviceTypeBean = mDevMap.values.firstOrNull()
            deviceTypeBean?.let {
                when (it.deviceType) {
                    1 -> {
                        bindNewDevice(it)
                    }
                    2 -> {
                        startBleConfig(it)
                    }
                    3 -> {
                        startGatewayConfig(it)
                    }
                    4 -> {
                        startMeshGatewayConfig(it)
                    }
                    5 -> {
                        // For this type and type 7, configStatus 4097 starts mesh configuration.
                        // Any other status opens the result page for that mesh type instead.
                        if (it.configStatus == 4097) {
                            startSubMeshConfig(it, SearchConfigPresenter.BLUE_MESH)
                        } else {
                            openSubMeshResultPage(it, SearchConfigPresenter.BLUE_MESH)
                        }

                    }
                    6 -> {
                        startBleWifiConfig(it)
                    }
                    7 -> {
                        if (it.configStatus == 4097) {
                            startSubMeshConfig(it, SINGLE_MESH)
                        } else {
                            openSubMeshResultPage(it, SINGLE_MESH)
                        }
                    }
                    8 -> {
                        completeSingleDevice(it)
                    }
                }
            }
        }

        scanPresenter.stopAllScan()
        configPresenter.stopAllConfig()
        deviceOperatePresenter.resetDeviceToggle()
    }

    /**
     * onActivityResult
     */

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) =
            permissionPresenter.onRequestPermissionsResult(requestCode, permissions, grantResults)

    /**
     * Both presenters see every result, config first, and each filters by request code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        configPresenter.onActivityResult(requestCode, resultCode, data)
        routePresenter.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Clearing the handler keeps the 10-second and 90-second timers from firing after teardown.
     * shutdown still lets tasks already queued run, but refuses new ones.
     */
    override fun onDestroy() {
        permissionPresenter.onDestroy()
        scanPresenter.onDestroy()
        deviceOperatePresenter.onDestroy()
        routePresenter.onDestroy()
        mModel.onDestroy()
        mHandler.removeCallbacksAndMessages(null)
        executor.shutdown()
    }

    override fun startEZConfig() = configPresenter.startEZConfig()
    override fun startFreePwdConfig() = configPresenter.startFreePwdConfig()
    override fun startGatewaySubDeviceConfig() = configPresenter.startGatewaySubDeviceConfig()

    override fun startGatewayRouterConfig() = configPresenter.startGatewayRouterConfig()

    override fun startGatewayConfig(bean: DeviceScanConfigBean) = configPresenter.startGatewayConfig(bean)
    override fun startBleConfig(bean: DeviceScanConfigBean) = configPresenter.startBleConfig(bean)
    override fun startBleWifiConfig(bean: DeviceScanConfigBean) = configPresenter.startBleWifiConfig(bean)
    override fun startMeshGatewayConfig(bean: DeviceScanConfigBean) = configPresenter.startMeshGatewayConfig(bean)
    override fun startSubMeshConfig(bean: DeviceScanConfigBean, type: String) =
            configPresenter.startSubMeshConfig(bean, type)

    override fun startScanGWDevice() = scanPresenter.startScanGWDevice()
    override fun startScanBlueTooth() = scanPresenter.startScanBlueTooth()
    override fun stopAllScan() = scanPresenter.stopAllScan()
    override fun stopAllConfig() = configPresenter.stopAllConfig()

    override fun isLocationAvailable() = permissionPresenter.isLocationAvailable()
    override fun isWifiConnected() = permissionPresenter.isWifiConnected()
    override fun isBluetoothAvailable() = permissionPresenter.isBluetoothAvailable()

    override fun bindNewDevice(bean: DeviceScanConfigBean) = deviceOperatePresenter.bindNewDevice(bean)

    override fun resetDevice() = deviceOperatePresenter.resetDevice()

    override fun removeSubDevices() = deviceOperatePresenter.removeSubDevices()

    /**
     * Replaces any earlier successes with just this device before opening the complete page with
     * page 8.
     */
    private fun completeSingleDevice(bean: DeviceScanConfigBean) {
        mConfigSuccessDevices.clear()
        mConfigSuccessDevices.add(bean.deviceBean)
        routePresenter.openCompletePage(8)
    }

    /**
     * The stored password is looked up under the key "TY_WIFI_PASSWD" plus the current SSID and
     * decrypted with AES_KEY. The tip shows only when nothing has been found yet and the SSID is
     * empty or no password is stored for it.
     */
    private fun showWifiTipIfNeeded() {
        val ssid = Wifi.currentSSID()
        val storedPassword = ("TY_WIFI_PASSWD" + ssid).decryptSpString(AES_KEY)
        if (mDevMap.isEmpty() && (ssid == "" || storedPassword.isEmpty())) {
            mView.showConfigWifiTip()
        }
    }

    /**
     * This acts only when nothing was found and the context is a ConfigAllDMSActivity. Scans and
     * configs stop even when the dialog is skipped because another fragment is showing. With any
     * other context, the timeout does nothing.
     */
    private fun onScanTimeout() {
        if (mDevMap.isEmpty() && mContext is ConfigAllDMSActivity) {
            if ((mContext as ConfigAllDMSActivity).getCurrentFragment() is SearchConfigFragment) {
                mView.showScanTimeoutDialog()
            }
            scanPresenter.stopAllScan()
            configPresenter.stopAllConfig()
        }
    }

    companion object {
        const val WEB_PAGE = "tuyaweb"
        const val URI = "Uri"
        const val CONFIG_TYPE = "config_type"
        const val CONFIG_DATA = "config_data"
        const val SUCCESS_DATA = "success_data"

        fun log(msg: String) {
            L.d("SearchConfigPresenterXYZ", msg)
        }

        /**
         * Request codes are kept distinct from one another, because onActivityResult sends every
         * result to more than one presenter and each picks its own by code.
         */
        const val REQUEST_OPEN_BLUETOOTH = 0x1001
        const val REQUEST_OPEN_GPS = 0x1002
        const val REQUEST_OPEN_APP_DETAIL = 0x1003
        const val REQUEST_OPEN_WIFI_CHOOSE = 0x1004
        const val REQUEST_OPEN_CONFIG_BLE = 0x1005
        const val REQUEST_OPEN_CONFIG_GATEWAY = 0x1006
        const val REQUEST_OPEN_CONFIG_MESH_GATEWAY = 0x1007
        const val REQUEST_OPEN_CONFIG_SUB_MESH = 0x1008
        const val REQUEST_OPEN_COMPLETE_PAGE = 0x1009
        const val REQUEST_OPEN_GATEWAY_CHOOSE = 0x100A

        const val REQUEST_PERMISSION_LOCATION = 0x1011


        /**
         * MAX_DEVICE caps the number of foundRects entries. The three display sizes are in dp and
         * are turned into pixels with dp2px where they are used.
         */
        const val MAX_DEVICE = 11
        const val DEVICE_DISPLAY_RANGE = 280
        const val DEVICE_DISPLAY_WIDTH = 60
        const val DEVICE_DISPLAY_HEIGHT = 86
        /**
         * Both timeouts are in milliseconds and are posted to mHandler by startSearch.
         */
        const val WIFI_TIME_OUT = 10 * 1000L // 10 seconds
        const val SCAN_TIME_OUT = 90 * 1000L // 90 seconds

        const val AES_KEY = WifiChooseFragmentPresenter.S_PS_AES_KEY

        const val BLUE_MESH = "bluemesh"
        const val SINGLE_MESH = "sigmesh"

        const val DEVICE_ALREADY_BIND = "DEVICE_ALREADY_BIND"
        const val KEY_ERROR_MSG = "key_error_msg"

        const val KEY_ERROR_NAME = "key_error_name"
        const val KEY_ERROR_DEVID = "key_error_devId"

        const val KEY_ERROR_ICONURL = "key_error_iconUrl"
        const val KEY_ERROR_CODE = "key_error_code"
        const val KEY_DEVICE_ID = "key_deviceId"
        const val UUID = "key_uuid"

        const val KEY_DEVICE_NAME = "key_deviceName"

        const val MESH_DEVICE_TYPE = "mesh_type"

        const val MESH_OPERATE_TYPE = "type"
        const val MESH_OPERATE_TYPE_CONFIG = 0 //入组
        const val MESH_OPERATE_TYPE_SEE_RESULT = 1 //查看结果
        const val MESH_CONFIG_ID = "config_id"
        const val MESH_DATA = "data"
        const val DEVICE_ID = "devId"

        const val CONFIG_ID = "config_id"
        const val NETWORK = "network"
        const val NULL = "NULL"
        const val FAQ = "faq"

        const val ROUTER_SUB_MESH = "meshDialogConfig"
        const val ROUTER_MESH_GATEWAY = "meshGwDialogConfig"
        const val ROUTER_SINGLE_BLE = "single_ble_config"
        const val ROUTER_WIFI_BLE = "wifi_ble_config"
        const val MESH_FOUR = "mesh4"
    }
}
