/*
 * Builds its list from JSON strings passed in the intent, parsed once on first use. It shows
 * either the popup fragment or the list, depending on the popup flag. A click picks one of three
 * paths, by the device's config type and by whether Wi-Fi details came along. It is registered on
 * the SDK event bus from onCreate until onDestroy.
 */
package com.tuya.smart.deviceconfig.discover.activity

import android.os.Bundle
import com.alibaba.fastjson.JSON
import com.tuya.smart.android.ble.api.BleConfigType
import com.tuya.smart.deviceconfig.R
import com.tuya.smart.deviceconfig.constant.ConfigConstant
import com.tuya.smart.deviceconfig.constant.ConfigModeEnum
import com.tuya.smart.deviceconfig.discover.BleScanServiceManager
import com.tuya.smart.deviceconfig.discover.bean.DiscoverDataBean
import com.tuya.smart.deviceconfig.discover.fragment.DiscoverBleDeviceBindFragment
import com.tuya.smart.deviceconfig.discover.fragment.DiscoverBleDeviceFragment
import com.tuya.smart.deviceconfig.wifi.activity.DeviceConfigAndResultActivity
import com.tuya.smart.deviceconfig.wifi.activity.WorkWifiChooseActivity
import com.tuya.smart.sdk.TuyaSdk

/**
 * Bluetooth devices found nearby. Opened by route discover_ble_scan ("popup" set) it first shows
 * the popup that tells of them. A Bluetooth + Wi-Fi device pairs with the Wi-Fi given (or asks
 * for it); a plain Bluetooth device pairs here.
 */
internal class DiscoverBleDeviceListActivity : DiscoverBaseDeviceListActivity() {
    /**
     * Lazy, so the intent extra is read only when the list is first asked for. A missing extra
     * gives an empty list, and fastjson parses each string into a DiscoverDataBean.
     */
    private val devices: List<DiscoverDataBean> by lazy {
        intent.getStringArrayListExtra(BleScanServiceManager.BLE_SCAN_DEVICE_LIST).orEmpty()
            .map { JSON.parseObject(it, DiscoverDataBean::class.java) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        TuyaSdk.getEventBus().register(this)
        if (intent.getBooleanExtra(POPUP, false)) {
            // The popup fragment gets the raw JSON strings, not the parsed beans. A missing extra
            // passes null through.
            show(DiscoverBleDeviceFragment.newInstance(intent.getStringArrayListExtra(BleScanServiceManager.BLE_SCAN_DEVICE_LIST)))
        } else {
            showDeviceList()
        }
    }

    override fun getListData(): List<DiscoverDataBean> = devices

    override fun onItemClick(discoverDataBean: DiscoverDataBean) {
        // Any config type other than the Wi-Fi one is paired in place by the bind fragment.
        if (discoverDataBean.configType != BleConfigType.CONFIG_TYPE_WIFI.type) {
            show(DiscoverBleDeviceBindFragment().apply { arguments = Bundle().apply { putString("uuid", discoverDataBean.uuid) } })
        } else if (intent.getBooleanExtra(BleScanServiceManager.BLE_SCAN_DEVICE_HAS_INPUT_WIFI, false)) {
            DeviceConfigAndResultActivity.actionStart(this, intent.getStringExtra(ConfigConstant.SSID),
                intent.getStringExtra(ConfigConstant.PASSWORD), intent.getStringExtra(ConfigConstant.TOKEN),
                discoverDataBean.uuid, ConfigModeEnum.BLE_WIFI)
            finish()
        } else {
            // No Wi-Fi yet: marks the global popup flag, then opens the Wi-Fi search list for this
            // device's uuid.
            ConfigConstant.setIsFrombleWifiScanPop(true)
            WorkWifiChooseActivity.actionStart(this, WorkWifiChooseActivity.WifiChooseType.LIST_SEARCH, discoverDataBean.uuid)
            finish()
        }
    }

    private fun show(fragment: androidx.fragment.app.Fragment) {
        // Replaces whatever the container holds. commitAllowingStateLoss does not throw if the
        // state is already saved.
        supportFragmentManager.beginTransaction().replace(R.id.fl_config_content, fragment).commitAllowingStateLoss()
    }

    override fun onDestroy() {
        // Matches the register in onCreate, before super tears the activity down.
        TuyaSdk.getEventBus().unregister(this)
        super.onDestroy()
    }

    companion object {
        const val POPUP = "popup"
    }
}
