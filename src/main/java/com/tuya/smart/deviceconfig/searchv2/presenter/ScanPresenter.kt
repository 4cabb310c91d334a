/*
 * Turns Wi-Fi gateway and Bluetooth scan results from the shared SearchConfigModel into
 * DeviceScanConfigBean entries and passes them to the host for display. Scans start only when
 * their preconditions hold, and results come back through handleMessage, which dispatches on
 * msg.what to one handler per result kind. Entries go into the host's device map, keyed by config
 * id, and a scan whose id is already a key is dropped. Mesh broadcasts are grouped: meshNames maps
 * a mesh entry's config id to its name, later broadcasts for that mesh are appended to the entry's
 * data list, and the entry is renamed to show the count.
 */
package com.tuya.smart.deviceconfig.searchv2.presenter

import android.content.Context
import android.os.Message
import android.text.TextUtils

import com.alibaba.fastjson.JSONObject
import com.tuya.smart.android.ble.api.BleConfigType
import com.tuya.smart.android.ble.api.ScanDeviceBean
import com.tuya.smart.android.blemesh.bean.SearchDeviceBean
import com.tuya.smart.android.mvp.bean.Result
import com.tuya.smart.deviceconfig.R
import com.tuya.smart.deviceconfig.base.bean.DeviceScanConfigBean
import com.tuya.smart.deviceconfig.base.bean.GwInfoBean
import com.tuya.smart.deviceconfig.base.extension.res2Bool
import com.tuya.smart.deviceconfig.base.extension.res2String
import com.tuya.smart.deviceconfig.searchv2.Contract
import com.tuya.smart.deviceconfig.searchv2.SearchConfigModel
import com.tuya.smart.deviceconfig.utils.NetUtil
import com.tuya.smart.utils.StringUtils

import java.util.Locale

class ScanPresenter(
    mContext: Context,
    mView: Contract.View,
    mHost: Contract.HostPresenter
) : Contract.SubPresenter(mContext, mView, mHost), Contract.ScanPresenter {

    /**
     * Read once from boolean resources at construction; either flag is enough for
     * startScanBlueTooth.
     */
    private val bleSupported = R.bool.is_need_ble_support.res2Bool(mContext)
    private val blemeshSupported = R.bool.is_need_blemesh_support.res2Bool(mContext)

    private val searchModel: SearchConfigModel = mHost.mModel
    /**
     * The host's map itself, so entries added here are visible to the host and to the find-device
     * page built from it.
     */
    private val devMap = mHost.mDevMap
    /**
     * Local to this presenter and never cleared here; a name recorded once keeps grouping later
     * broadcasts under that config id.
     */
    private val meshNames = HashMap<String, String>()

    override fun startScanGWDevice() {
        // Needs Wi-Fi both connected and not disabled; otherwise the call returns without
        // scanning.
        if (NetUtil.isWifiConnected(mContext) && !NetUtil.isWifiDisabled(mContext))
            searchModel.startScanGWDevice()
    }

    override fun startScanBlueTooth() {
        if ((bleSupported || blemeshSupported) && mHost.isBluetoothAvailable())
            searchModel.startScanBlueTooth(true)
    }

    override fun handleMessage(msg: Message) : Boolean {
        val result = msg.obj as Result<*>
        when (msg.what) {
            80 -> {
                (result.obj as? ScanDeviceBean)?.handleScanDevice()
            }
            64 -> {
                (result.obj as? GwInfoBean)?.handleGatewayInfo()
            }
            97 -> {
                (result.obj as? DeviceScanConfigBean)?.showDeviceConfigBean()
            }
            96 -> {
                (result.obj as? DeviceScanConfigBean)?.handleDeviceConfigBean()
            }
        }

        // Always reports the message as consumed, whether or not its what or obj matched.
        return true
    }

    override fun stopAllScan() {
        searchModel.stopAllScan()
    }

    private fun DeviceScanConfigBean.handleDeviceConfigBean() {
        // Only type 5 beans record their name, which later lets mesh broadcasts group under this
        // entry.
        if (deviceType == 5) {
            meshNames[deviceConfigId] = deviceConfigName
        }
        mHost.buildAndShowRect(this)
    }

    private fun DeviceScanConfigBean.showDeviceConfigBean() {
        // Shown without touching meshNames or the device map.
        mHost.buildAndShowRect(this)
    }

    private fun GwInfoBean.handleGatewayInfo() {
        // Skipped while the model's gateway list is empty.
        if ((searchModel.getGwInfoBeanList().isNotEmpty())) {
            val scanDeviceBean = DeviceScanConfigBean()
            scanDeviceBean.deviceType = 3
            scanDeviceBean.deviceConfigName = name
            scanDeviceBean.deviceConfigIcon = icon
            // The key joins id and name, e.g. id "a1" and name "Hub" give "a1Hub"; a repeated
            // gateway overwrites its map entry and is shown again.
            scanDeviceBean.deviceConfigId = id + name
            scanDeviceBean.gwInfoBean = this
            devMap[scanDeviceBean.deviceConfigId] = scanDeviceBean
            mHost.buildAndShowRect(scanDeviceBean)
        }
    }

    private fun ScanDeviceBean.handleScanDevice() {
        // Drops any scan whose id is already a key in the device map.
        if (devMap[id] != null)
        {
            return
        }

        var scanDeviceBean = DeviceScanConfigBean()
        scanDeviceBean.deviceConfigId = id
        scanDeviceBean.deviceConfigName = name

        fun checkNameRepeat()
        {
            // Replaces an empty name, or one equal to "null" in any letter case such as "Null",
            // with the localized new-device label.
            if (!TextUtils.isEmpty(scanDeviceBean.deviceConfigName))
            {
                if (TextUtils.equals(
                        "NULL",
                        scanDeviceBean.deviceConfigName.uppercase(Locale.getDefault()),
                    )
                )
                {
                    scanDeviceBean.deviceConfigName =
                        R.string.config_new_device.res2String(mContext)
                }
            }
            else
            {
                scanDeviceBean.deviceConfigName = R.string.config_new_device.res2String(mContext)
            }
        }

        fun searchProductName(configBean: DeviceScanConfigBean, configUuid: String?, configMac: String?)
        {
            // Stores the bean and requests its product name only once per config id; productId
            // comes from the scanned bean.
            if (devMap[configBean.deviceConfigId] == null)
            {
                devMap[configBean.deviceConfigId] = configBean
                searchModel.getProductName(
                    configBean,
                    productId,
                    configUuid,
                    configMac
                )
            }
        }

        when (providerName)
        {
            BleConfigType.PROVIDER_SINGLE_BLE.type -> {
                if (TextUtils.equals(
                        configType,
                        BleConfigType.CONFIG_TYPE_SINGLE.type,
                    )
                )
                {
                    scanDeviceBean.deviceType = 2

                }
                else
                {
                    scanDeviceBean.deviceType = 6

                }
                // The name is normalized before the bean is stored and the product lookup starts.
                checkNameRepeat()
                searchProductName(scanDeviceBean, uuid, mac)

            }

            BleConfigType.PROVIDER_MESH.type -> {
                if (configType == BleConfigType.CONFIG_TYPE_SINGLE.type)
                {
                    // A single mesh device keeps its scanned name and carries its raw data as a
                    // one-item list.
                    val datas = ArrayList<String>()
                    datas.add(data)
                    scanDeviceBean.setDeviceType(4)
                    scanDeviceBean.data = datas
                    searchProductName(scanDeviceBean, null, null)
                }
                else if (configType.startsWith(BleConfigType.CONFIG_TYPE_TOGETHER.type)
                    && !TextUtils.isEmpty(productId)
                )
                {
                    // A connecting entry is looked for first: type 5 for the exact together type,
                    // type 7 for any longer type that starts with it.
                    val connectMeshBean =
                        if (configType == BleConfigType.CONFIG_TYPE_TOGETHER.type) findConnectingTogetherDevice() else findConnectingSubMeshDevice()
                    // The group key is the connecting entry's config id, or this scan's own id
                    // when nothing is connecting.
                    val deviceConfigBid = if (connectMeshBean != null) connectMeshBean.deviceConfigId else id

                    // A known key means this broadcast joins an existing mesh group instead of
                    // creating a new entry.
                    if (meshNames[deviceConfigBid] != null)
                    {
                        if (connectMeshBean != null)
                        {
                            // Broadcasts are merged into the connecting entry when one exists;
                            // otherwise the fresh bean is used.
                            scanDeviceBean = connectMeshBean
                        }
                        //判断如果是同一个设备,
                        if (isMeshDeviceInBean(scanDeviceBean, this))
                        {
                            return
                        }
                        //添加设备
                        scanDeviceBean.getData().add(data)
                        //更改deviceBean的名字

                        val newName = StringUtils.format(
                            mContext,
                            R.string.bleconfig_scan_know_mesh_tip_android,
                            meshNames.getValue(deviceConfigBid),
                            scanDeviceBean.data.size,
                        )
                        // E.g. mesh name "Lamp" with three data items formats the tip with "Lamp"
                        // and 3; the view is told so the shown row changes too.
                        scanDeviceBean.deviceConfigName = newName
                        //当deviceBean的名字更改时需要通知View改变名字
                        mView.updateDeviceName(scanDeviceBean.deviceConfigId, newName)
                    }
                    else
                    {
                        // First broadcast of a mesh group: the entry is stored and its name
                        // recorded under its config id before the product name is requested.
                        val datas = ArrayList<String>()
                        datas.add(data)
                        scanDeviceBean.setData(datas)
                        scanDeviceBean.deviceConfigName = name
                        devMap[scanDeviceBean.deviceConfigId] = scanDeviceBean
                        meshNames[scanDeviceBean.deviceConfigId] = scanDeviceBean.deviceConfigName
                        if (configType == BleConfigType.CONFIG_TYPE_TOGETHER.type)
                        {
                            // The exact together type leaves uuid and mac out of the product
                            // lookup; the type 7 branch below passes them.
                            scanDeviceBean.deviceType = 5
                            searchModel.getProductName(
                                scanDeviceBean,
                                productId,
                                null,
                                null
                            )
                        }
                        else
                        {
                            scanDeviceBean.deviceType = 7
                            searchModel.getProductName(
                                scanDeviceBean,
                                productId,
                                uuid,
                                mac
                            )
                        }
                    }
                }
            }
        }
    }

    private fun findConnectingTogetherDevice(): DeviceScanConfigBean? {
        if (devMap.isEmpty()) {
            return null
        }
        for (mapValue in devMap.values) {
            // Returns the first entry in the map's iteration order with status 4097 and type 5, or
            // null when none matches.
            if (mapValue.configStatus == 4097 && mapValue.deviceType == 5)
                return mapValue
        }
        return null
    }

    private fun findConnectingSubMeshDevice(): DeviceScanConfigBean? {
        if (devMap.isEmpty()) {
            return null
        }
        for (mapValue in devMap.values) {
            // Same search as above, for type 7 entries.
            if (mapValue.configStatus == 4097 && mapValue.deviceType == 7)
                return mapValue
        }
        return null
    }

    /**
     * 判断搜索列表中是否已经存在该设备
     */
    private fun isMeshDeviceInBean(
        bean: DeviceScanConfigBean,
        scanDeviceBean: ScanDeviceBean
    ): Boolean {
        // Each non-empty stored data string is parsed as SearchDeviceBean JSON and its macAdress
        // compared with the scan id.
        try {
            for (item in bean.data) {
                if (!TextUtils.isEmpty(item)) {
                    val searchDeviceBean  = JSONObject
                        .parseObject(item, SearchDeviceBean::class.java)
                    val uuid = searchDeviceBean.macAdress
                    if (TextUtils.equals(uuid, scanDeviceBean.id)) {
                        return true
                    }
                }
            }
        } catch (e: Exception) {
        }
        // A parse failure ends the search and lands here, so the device counts as not present and
        // is appended.
        return false
    }
}
