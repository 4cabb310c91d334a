/*
 * Keeps a live picture of nearby Wi-Fi networks and drives connection attempts for the setup flow.
 * After init, a self-reposting handler task scans every five seconds; each scan merges the raw
 * results into one entry per SSID, copies them into an ordered map, sorts and filters that copy,
 * and pushes it to the registered callbacks. connectWifi records the target SSID and starts a
 * five-second timer; either a connected broadcast reports success or the timer reports failure and
 * removes the saved network. init must run first, because every other method reads the lateinit
 * manager and application.
 */
package com.tuya.smart.deviceconfig.wifi.utils

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.wifi.SupplicantState
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Handler
import android.provider.Settings
import android.text.TextUtils
import com.tuya.smart.deviceconfig.utils.BindDeviceUtils
import com.tuya.smart.deviceconfig.utils.PermissionUtil
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Extends the receiver's listener, so broadcasts from wifiReceiver arrive in the onWifi* overrides
 * of this object.
 */
object Wifi: WifiReceiver.DefaultOnReceiveBroadcastListener() {
    private lateinit var mWifiManager: WifiManager
    private val wifiReceiver = WifiReceiver()
    /**
     * Both handlers are created without a Looper, so they bind to the thread that first touches
     * this object, and the scan and timeout tasks run on that thread.
     */
    private val scanHandler = Handler()

    private val timeoutHandler = Handler()
    private lateinit var mApplication: Application
    private val scanResultMap = HashMap<String, WifiScanResult>()
    /**
     * Insertion-ordered copy of scanResultMap that holds the sorted order after filtering; it is
     * what callers and callbacks receive.
     */
    private val lastSortFilterResult = LinkedHashMap<String, WifiScanResult>()
    private var sortType = WifiSortType.NONE
    /**
     * A predicate that returns true removes the entry in applyFilter; null keeps every entry.
     */
    private var filter: ((wifiScanResult: WifiScanResult) -> Boolean)? = null
    private val wifiCallbacks = CopyOnWriteArrayList<WifiCallback>()
    /**
     * Shared by connectWifi, the timeout task and notifyConnectSuccess; success resets it to ""
     * rather than null.
     */
    private var connectingSsid: String? = null
    /**
     * Guards against registering twice and against unregistering a receiver that was never
     * registered, which Android rejects with an exception.
     */
    private var receiverRegistered = false

    fun init(application: Application) {
        // Only the first call wires up the manager and starts the scan loop; later calls only
        // reset the sort order and the filter.
        if (!this::mApplication.isInitialized) {
            mApplication = application
            mWifiManager =
                mApplication.getSystemService(Context.WIFI_SERVICE) as WifiManager
            wifiReceiver.setOnReceiveBroadcastListener(this)
            startScanning()
        } else {
            sortType = WifiSortType.NONE
            filter = WifiFilter.noneFilter
        }

    }

    // 连接Wi-FI
    fun connectWifi(ssid: String, password: String? = "", type: WifiEncryptType = WifiEncryptType.OPEN
    ) {
        connectingSsid = ssid
        if (!mWifiManager.isWifiEnabled) {
            mWifiManager.isWifiEnabled = true
        }
        // Saved configurations store the SSID in quotes, so the quotes are stripped before
        // comparing: a saved "\"Home\"" matches ssid Home. A match that is not disabled is reused,
        // and no new configuration is added.
        mWifiManager.configuredNetworks?.forEach {
            if (!TextUtils.isEmpty(it.SSID) &&
                ssid == it.SSID.replace("\"", "") &&
                it.status != WifiConfiguration.Status.DISABLED
            ) {
                mWifiManager.enableNetwork(it.networkId,true)
                // Clears any earlier timer so that only the newest attempt's five-second check
                // stays pending.
                timeoutHandler.removeCallbacksAndMessages(null)
                timeoutHandler.postDelayed(ConnectTimeoutTask.instance, 5000L)
                return
            }
        }

        val config = WifiConfiguration()
        // WifiConfiguration expects text SSIDs and keys in double quotes. Every type other than
        // OPEN is set up with a pre-shared key.
        config.SSID = String.format("\"%s\"", ssid)
        if (type == WifiEncryptType.OPEN) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE)
        } else {
            config.preSharedKey = String.format("\"%s\"", password)
        }
        // The result of the attempt is not read here; it arrives later through the broadcast path
        // or the timeout task.
        val networkId: Int = mWifiManager.addNetwork(config)
        mWifiManager.enableNetwork(networkId, true)
        timeoutHandler.removeCallbacksAndMessages(null)
        timeoutHandler.postDelayed(ConnectTimeoutTask.instance, 5000L)
    }

    // 连接超时后仍未连上目标wifi时通知失败
    private class ConnectTimeoutTask : Runnable {
        override fun run() {
            // Reports nothing when the device has already reached the target network by the time
            // the timer fires.
            if (Wifi.currentSSID() == Wifi.connectingSsid && Wifi.currentSSIDIsConnected()) {
                return
            }
            Wifi.apply {
                wifiCallbacks.forEach {
                    it.onWifiConnectFail(connectingSsid!!)
                }
            }
            // 移除当前配置的wifi,防止进入下一步后似有wifi自动连接
            Wifi.mWifiManager.configuredNetworks?.firstOrNull {
                Wifi.connectingSsid == it.SSID.replace("\"", "")
            }?.let {
                Wifi.mWifiManager.removeNetwork(it.networkId)
            }

            // Also drops any other messages still queued on the timeout handler.
            timeoutHandler.removeCallbacksAndMessages(null)
        }

        companion object {
            /**
             * A single shared task, so each attempt posts the same runnable object.
             */
            val instance: ConnectTimeoutTask = ConnectTimeoutTask()
        }
    }

    fun addWifiCallback(wifiCallback: WifiCallback) {
        // The receiver is registered when the first callback is added; it is unregistered only
        // through stopScanWifi, not when callbacks are removed.
        if (wifiCallbacks.isEmpty()) {
            registerScanReceiver()
        }
        wifiCallbacks.add(wifiCallback)
    }

    fun removeWifiCallback(wifiCallback: WifiCallback) {
        wifiCallbacks.remove(wifiCallback)
    }

    // wifi是否开启
    val isEnabled: Boolean
        get() = mWifiManager.isWifiEnabled

    // 开启wifi
    fun enableWifi() {
        mWifiManager.isWifiEnabled = true
    }

    // 获取当前连接的wifiSsid
    fun currentSSID(): String {
        var result = ""
        val wifiInfo = mWifiManager.connectionInfo
        // Returns "" unless the supplicant has finished associating, so a half-connected network
        // reads as no network.
        if (wifiInfo != null
            && !TextUtils.isEmpty(wifiInfo.ssid)
            && wifiInfo.supplicantState === SupplicantState.COMPLETED
        ) {
            result = wifiInfo.ssid
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // From API 17 the platform quotes UTF-8 SSIDs, so "\"Home\"" becomes Home here.
                if (result.startsWith("\"") && result.endsWith("\"")) {
                    result = result.replace(Regex("^\"|\"$"),"")
                }
            }
        }
        // The platform placeholder for a hidden or unavailable SSID is mapped to "" so callers
        // only need to check for empty.
        return if ("<unknown ssid>".equals(result, ignoreCase = true)) "" else result
    }

    // 当前的wifiSsid是否已连接
    fun currentSSIDIsConnected(): Boolean {
        val wifiInfo = mWifiManager.connectionInfo
        // Checks only the supplicant state, not which network it is; callers pair it with
        // currentSSID.
        return wifiInfo.supplicantState === SupplicantState.COMPLETED
    }

    // 获取wifi扫描结果
    fun scanResult(): Collection<WifiScanResult> {
        // Rebuilds synchronously from the latest cached results, which also notifies every
        // callback.
        refreshScanResults()
        return lastSortFilterResult.values
    }

    // 硬件方式刷新wifi扫描结果，异步结果
    fun refreshWifi() {
        mWifiManager.startScan()
    }

    // 判断ssid是否为5g频率，ssid为空判断当前wifi
    @JvmOverloads
    fun is5G(ssid: String? = currentSSID()): Boolean {
        // Looks up the merged per-SSID entry; an SSID missing from the last scan gives false.
        return scanResultMap[ssid ?: currentSSID()]?.is5G() ?: false
    }

    // 判断ssid是否为2.4g频率，ssid为空判断当前wifi
    fun is24G(ssid: String? = currentSSID()): Boolean =
        scanResultMap[ssid?: currentSSID()]?.is24G() ?: false

    // 判断ssid是否同时支持2.4g和5g频率，ssid为空判断当前wifi
    fun is245G(ssid: String? = currentSSID()): Boolean =
        scanResultMap[ssid?: currentSSID()]?.is245G() ?: false

    // 判断ssid是否为公开wifi，默认判断当前wifi
    fun isOpenWifi(ssid: String = currentSSID()): Boolean =
        scanResultMap[ssid]?.isOpenWifi() ?: false

    // 打开系统wifi配置页
    fun openWifiSetting() {
        val intent = Intent(Settings.ACTION_WIFI_SETTINGS)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // The check avoids an exception on devices without a settings screen; NEW_TASK is required
        // because the start comes from an Application context.
        if (intent.resolveActivity(mApplication.packageManager) != null
        ) {
            mApplication.startActivity(intent)
        }
    }

    // 是否存在适合配网且信号强度足够的wifi
    fun hasSuitableWifi(): Boolean =
        !scanResultMap.values.none {
            BindDeviceUtils.isSuitableAP(
                mApplication,
                it.ssid
            ) && it.rssiLevel >= 2
        }

    // 设置排序类型
    fun setSortType(sortType: WifiSortType) {
        this.sortType = sortType
    }

    // 设置过滤规则
    fun setFilter(filter: (WifiScanResult) -> Boolean) {
        this.filter = filter
    }

    // 停止扫描
    fun stopScanWifi() {
        // Nothing reposts the loop afterwards, because init starts scanning only on its first
        // call.
        scanHandler.removeCallbacks(scanRunnable)
        unregisterScanReceiver()
    }

    override fun onWifiConnected() {
        notifyWifiChanged()
        // Listeners see the SSID change before any success report.
        notifyConnectSuccess()
    }

    override fun onWifiDisConnected() {
        notifyWifiChanged()
    }

    override fun onWifiScanResult() {
        refreshScanResults()
    }

    private fun notifyConnectSuccess() {
        // The empty check stops a second connected broadcast from reporting the same success
        // again.
        if (currentSSID() == connectingSsid && connectingSsid != "") {
            Wifi.apply {
                wifiCallbacks.forEach {
                    it.onWifiConnectSuccess(connectingSsid!!)
                }
            }
            timeoutHandler.removeCallbacksAndMessages(null)
            connectingSsid = ""
        }
    }

    private fun notifyScanResultUpdate() {
        wifiCallbacks.forEach {
            it.onUpdateScanResult(lastSortFilterResult.values)
        }
    }

    private fun notifyWifiChanged() {
        wifiCallbacks.forEach {
            it.onWifiChanged(currentSSID())
        }
    }

    private val scanRunnable: Runnable = object : Runnable {
        override fun run() {
            // Without CHANGE_WIFI_STATE the task is not reposted, so the loop ends until
            // startScanning runs again.
            if (PermissionUtil.hasPermission(
                    Manifest.permission.CHANGE_WIFI_STATE,
                    mApplication
                )
            ) {
                // A refused scan skips the refresh but still schedules the next try five seconds
                // later.
                if (mWifiManager.startScan()) {
                    refreshScanResults()
                }
                scanHandler.postDelayed(this, 5000)
            }
        }
    }

    private fun startScanning() {
        refreshScanResults()
        scanHandler.postDelayed(scanRunnable, 0)
    }

    private fun refreshScanResults() {
        // The maps are cleared before the permission check, so without location permission both
        // stay empty and no callback fires.
        scanResultMap.clear()
        lastSortFilterResult.clear()
        if (!PermissionUtil.hasPermission(
                Manifest.permission.ACCESS_FINE_LOCATION,
                mApplication
            )
            && !PermissionUtil.hasPermission(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                mApplication
            )
        ) {
            return
        }
        val wifiScanResults = mWifiManager.scanResults
        wifiScanResults.forEach {
            if (!TextUtils.isEmpty(it.SSID)) {
                // Several access points can share one SSID: entries at 2412 MHz and 5180 MHz for
                // Home both feed the same WifiScanResult, which keeps the capabilities of the
                // first one seen.
                if (scanResultMap[it.SSID] == null) {
                    scanResultMap[it.SSID] = WifiScanResult(it.SSID, it.capabilities)
                }
                scanResultMap[it.SSID]!!.setFrequency(it.frequency)
                scanResultMap[it.SSID]!!.setLevel(it.level)
            }
        }

        lastSortFilterResult.putAll(scanResultMap)

        // Sorting comes before filtering so that removals keep the sorted order in the
        // LinkedHashMap; callbacks are notified only after both steps.
        sortScanResults()
        applyFilter()
        notifyScanResultUpdate()
    }

    private fun sortScanResults() {
        WifiSort.sort(sortType, lastSortFilterResult)
    }

    private fun applyFilter() {
        filter?.let {
            val iterator: MutableIterator<Map.Entry<String, WifiScanResult>> =
                lastSortFilterResult.entries.iterator()
            // An explicit iterator allows removal during the loop without a
            // ConcurrentModificationException.
            while (iterator.hasNext()) {
                if (it(iterator.next().value)) {
                    iterator.remove()
                }
            }
        }
    }

    private fun registerScanReceiver() {
        if (receiverRegistered) {
            return
        }
        val intentFilter = IntentFilter()
        // These are the string values of WifiManager's Wi-Fi state, network state, supplicant
        // state and scan-results actions.
        intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED")
        intentFilter.addAction("android.net.wifi.STATE_CHANGE")
        intentFilter.addAction("android.net.wifi.supplicant.STATE_CHANGE")
        intentFilter.addAction("android.net.wifi.SCAN_RESULTS")
        mApplication.registerReceiver(wifiReceiver, intentFilter)
        receiverRegistered = true
    }

    private fun unregisterScanReceiver() {
        if (!receiverRegistered) {
            return
        }
        mApplication.unregisterReceiver(wifiReceiver)
        receiverRegistered = false
    }

    /**
     * The empty default bodies let an implementer override only the events it needs.
     */
    interface WifiCallback {
        fun onUpdateScanResult(scanResults: Collection<WifiScanResult>) {}
        fun onWifiChanged(ssid: String) {}
        fun onWifiConnectSuccess(ssid: String){}
        fun onWifiConnectFail(ssid: String){}
    }
}
