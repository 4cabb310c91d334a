/*
 * Splits the nearby-device search into one page, one host presenter and five part roles. The View
 * draws what is found and the states of location, Wi-Fi and Bluetooth. HostPresenter is what both
 * the page and the parts call, and it exposes the shared model and the collections of found
 * devices, paired devices, pairing errors and bound sub-devices. A part such as
 * PermissionPresenter extends SubPresenter, so it holds the page and the host, and implements one
 * role interface whose methods, all but resetDeviceToggle, also appear on the host.
 */
package com.tuya.smart.deviceconfig.searchv2

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import com.tuya.smart.android.config.bean.ConfigErrorRespBean
import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.deviceconfig.base.bean.DeviceScanConfigBean
import com.tuya.smart.sdk.bean.DeviceBean

/**
 * The search of nearby devices: its page, the presenter that hosts the search, and the parts it
 * hands work to (permissions, scans, pairing runs, pages to open, found devices).
 */
interface Contract {
    /**
     * Drawn by SearchConfigFragment: notifyFindNewDevice places a device at the Rect it gets, in
     * pixels of the found area, and updateDeviceName finds that entry again by its id.
     */
    interface View {
        fun showLoading()
        fun hideLoading()
        fun notifyFindNewDevice(rect: Rect, bean: DeviceScanConfigBean)
        fun updateDeviceName(id: String, name: String)
        fun showConfigWifiTip()
        fun showScanTimeoutDialog()
        /**
         * type picks the help page: 2 and 4 lead to the MESH_FOUR help, any other value to the
         * NETWORK help.
         */
        fun showConfigFailDialog(type: Int)
        fun hideChooseGateway()
        fun showSelectedGateway(name: String?)
        fun updateWifiConfig(configured: Boolean)
        /**
         * Lets parts start pages through the fragment, so the result comes back to the fragment's
         * onActivityResult, which passes it to the presenter.
         */
        fun startActivityForResult(intent: Intent, requestCode: Int)
        /**
         * Each flag becomes the selected state of its button; PermissionPresenter fills them in
         * from the live states.
         */
        fun resetSmartButtonsAndSearchButton(location: Boolean, wifi: Boolean, bluetooth: Boolean)
    }

    /**
     * Reached by parts as mHost; the collections below are mutable containers, so what one part
     * adds to them is seen by the others.
     */
    interface HostPresenter {
        val mModel: SearchConfigModel
        val mDevMap: HashMap<String, DeviceScanConfigBean>
        val mConfigSuccessDevices: ArrayList<DeviceBean>
        val mConfigErrorDevices: ArrayList<ConfigErrorRespBean>
        val mBindSubDevices: ArrayList<String>

        fun requestLocationPermission()
        fun requestBluetoothPermission()
        fun openLocationSettingPage()
        fun openWifiSettingPage()
        fun openAppSettingPage()
        fun openWifiChoosePage()
        fun openWebPage(page: Int)
        fun openFindDevicePage()
        fun openSubMeshResultPage(configBean: DeviceScanConfigBean, meshType: String)
        fun openHelpWebPage(key: String)
        fun openCompletePage(page: Int)
        fun openGatewayChoosePage(id: String)
        fun chooseGateway()
        fun resetSmartButtonsAndSearchButton()
        fun startSearch()
        fun stopSearch()
        fun buildAndShowRect(configBean: DeviceScanConfigBean)
        fun finishSearch()
        /**
         * The fragment forwards its permission and page results to these two methods.
         */
        fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray)
        fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
        fun onDestroy()
        fun startEZConfig()
        fun startFreePwdConfig()
        fun startGatewaySubDeviceConfig()
        fun startGatewayRouterConfig()
        fun startGatewayConfig(bean: DeviceScanConfigBean)
        fun startBleConfig(bean: DeviceScanConfigBean)
        fun startBleWifiConfig(bean: DeviceScanConfigBean)
        fun startMeshGatewayConfig(bean: DeviceScanConfigBean)
        fun startSubMeshConfig(bean: DeviceScanConfigBean, type: String)
        fun startScanGWDevice()
        fun startScanBlueTooth()
        fun stopAllScan()
        fun stopAllConfig()
        fun isLocationAvailable(): Boolean
        fun isWifiConnected(): Boolean
        fun isBluetoothAvailable(): Boolean
        fun bindNewDevice(bean: DeviceScanConfigBean)
        fun resetDevice()
        fun removeSubDevices()
    }

    /** A part of the search (its context is the presenter's mContext); it gets every message and result of the page. */
    abstract class SubPresenter(mContext: Context, val mView: View, val mHost: HostPresenter) : BasePresenter(mContext) {
        /**
         * Does nothing unless overridden; a part has to match requestCode itself, since it is also
         * given results meant for other parts.
         */
        open fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        }
    }

    /**
     * Implemented by the PermissionPresenter part, which reads each state again on every call
     * rather than caching it.
     */
    interface PermissionPresenter {
        fun requestLocationPermission()
        fun requestBluetoothPermission()
        fun resetSmartButtonsAndSearchButton()
        fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray)
        fun isLocationAvailable(): Boolean
        fun isWifiConnected(): Boolean
        fun isBluetoothAvailable(): Boolean
    }

    interface ScanPresenter {
        fun startScanGWDevice()
        fun startScanBlueTooth()
        fun stopAllScan()
    }

    interface ConfigPresenter {
        fun startEZConfig()
        fun startFreePwdConfig()
        fun startGatewayRouterConfig()
        fun startGatewaySubDeviceConfig()
        fun startGatewayConfig(bean: DeviceScanConfigBean)
        fun startBleConfig(bean: DeviceScanConfigBean)
        fun startBleWifiConfig(bean: DeviceScanConfigBean)
        fun startMeshGatewayConfig(bean: DeviceScanConfigBean)
        fun startSubMeshConfig(bean: DeviceScanConfigBean, type: String)
        fun stopAllConfig()
        fun chooseGateway()
    }

    interface RoutePresenter {
        fun openWifiSettingPage()
        fun openLocationSettingPage()
        fun openAppSettingPage()
        fun openWifiChoosePage()
        fun openWebPage(flag: Int)
        fun openHelpWebPage(key: String)
        fun openSubMeshResultPage(configBean: DeviceScanConfigBean, meshType: String)
        fun openFindDevicePage()
        fun openCompletePage(configType: Int)
        fun openGatewayChoosePage(id: String)
    }

    interface DeviceOperatePresenter {
        /**
         * Unlike the host's bindNewDevice, this one accepts a null bean.
         */
        fun bindNewDevice(bean: DeviceScanConfigBean?)
        fun resetDevice()
        fun removeSubDevices()
        /**
         * Has no counterpart on HostPresenter.
         */
        fun resetDeviceToggle()
    }
}
