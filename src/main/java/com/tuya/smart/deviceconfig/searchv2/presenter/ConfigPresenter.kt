/*
 * Drives device pairing for the search screen: each start method hands work to the shared host
 * model or opens a pairing screen with a request code. The matching reply comes back through
 * onActivityResult, which fills the host's shared success and error lists, then opens the
 * completion page or a failure dialog. Model progress arrives as messages in handleMessage, which
 * caches each scanned device in the host's devMap and records ZigBee sub-device ids. The Wi-Fi
 * password for EZ pairing is read from and, after a success, written back to encrypted preferences
 * keyed by SSID. The chosen gateway id decides which gateway runs sub-device pairing.
 */
package com.tuya.smart.deviceconfig.searchv2.presenter

import com.tuya.smart.deviceconfig.base.presenter.WifiChooseFragmentPresenter
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.tuya.smart.android.config.bean.ConfigErrorRespBean
import com.tuya.smart.android.device.utils.WiFiUtil
import com.tuya.smart.android.mvp.bean.Result
import com.tuya.smart.api.router.UrlRouter
import com.tuya.smart.deviceconfig.auto.activity.FreeScanDeviceBindActivity
import com.tuya.smart.deviceconfig.base.bean.DeviceScanConfigBean
import com.tuya.smart.deviceconfig.base.extension.decryptSpString
import com.tuya.smart.deviceconfig.base.extension.encryptSpString
import com.tuya.smart.deviceconfig.base.extension.startActivityForResultWithAnim
import com.tuya.smart.deviceconfig.base.presenter.BindDeviceManager
import com.tuya.smart.deviceconfig.searchv2.Contract
import com.tuya.smart.deviceconfig.searchv2.blewifi.SearchBleWifiConfigActivity
import com.tuya.smart.deviceconfig.utils.NetUtil
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.sdk.bean.DeviceBean

internal class ConfigPresenter(mContext: Context, mView: Contract.View, mHost: Contract.HostPresenter) :
    Contract.SubPresenter(mContext, mView, mHost), Contract.ConfigPresenter {

    /**
     * These fields are read from the host once, at construction; the code uses them and the host's
     * own properties (mHost.mDevMap, mHost.mConfigSuccessDevices) interchangeably.
     */
    private val model = mHost.mModel
    private val devMap = mHost.mDevMap
    private val successDevices = mHost.mConfigSuccessDevices
    private val errorDevices = mHost.mConfigErrorDevices
    private val bindSubDevices = mHost.mBindSubDevices

    // 用户选择的网关
    private var selectedGatewayId: String? = null

    /**
     * Set by startEZConfig from the current network or by handleWifiResult from the Wi-Fi screen,
     * then read by saveWifiPassword after a success, so the password is stored under the SSID it
     * was used with.
     */
    private var wifiSsid: String? = null
    private var wifiPassword: String? = null

    init {

        val allGateWays = model.getAllGateWays()
        // With no gateway, or exactly one, there is nothing to choose, so the chooser is hidden;
        // startGatewaySubDeviceConfig then picks a single gateway by itself.
        if (allGateWays.isEmpty() || allGateWays.size==1){
            mView.hideChooseGateway()
        }
    }

    override fun startEZConfig() {
        // EZ pairing starts only on an enabled, connected Wi-Fi network; the password is the one
        // saveWifiPassword stored under TY_WIFI_PASSWD plus the SSID, so on a network with nothing
        // stored, pairing does not start here.
        if (NetUtil.isWifiConnected(mContext) && !NetUtil.isWifiDisabled(mContext)) {
            wifiSsid = WiFiUtil.getCurrentSSID(mContext)
            val encrypt = WifiChooseFragmentPresenter.S_PS_AES_KEY
            wifiPassword = "TY_WIFI_PASSWD$wifiSsid".decryptSpString(encrypt)

            if (TextUtils.isEmpty(wifiPassword)) {
                return
            }
            model.startConfigEZDevice(wifiSsid ?: return, wifiPassword ?: return)
        }
    }

    override fun startFreePwdConfig() {
        model.startConfigFreePWDDevice()
    }

    override fun startGatewayRouterConfig() {
        model.startConfigGatewayRouterDevice()
    }

    override fun startGatewaySubDeviceConfig() {
        // Without a chosen gateway, pairing starts only when exactly one gateway exists and it is
        // online; for example, with two gateways and no choice the model is not called until the
        // user picks one through chooseGateway.
        if (TextUtils.isEmpty(selectedGatewayId)) {
            val allGateWays = model.getAllGateWays()
            if (allGateWays.size == 1) {
                val isOnline = allGateWays[0]?.isOnline
                if (isOnline == true) {
                    val devId = allGateWays[0].devId
                    // Stopping first ends any sub-device pairing still running before a new run
                    // starts on this gateway.
                    model.stopConfigGWSubDevice()
                    model.startConfigGWSubDevice(devId)
                    selectedGatewayId = devId
                }
            }
        } else {
            model.stopConfigGWSubDevice()
            selectedGatewayId?.let {
                model.startConfigGWSubDevice(it)
            }
        }
    }

    override fun startGatewayConfig(bean: DeviceScanConfigBean) {
        val intent = Intent(mContext, FreeScanDeviceBindActivity::class.java)
        // The bean travels as a JSON string under configBean; the reply returns as request 4102
        // and is read by handleConfigStatus.
        intent.putExtra("configBean", JSONObject.toJSONString(bean))

        mContext.startActivityForResultWithAnim(intent, 4102)
    }

    override fun startBleConfig(bean: DeviceScanConfigBean) {
        // The reply returns as request 4101 and goes to handleConfigError, the same path used by
        // startBleWifiConfig.
        UrlRouter.execute(
            UrlRouter.makeBuilder(
                mContext,
                "single_ble_config",
                Bundle().also { it.putString("key_uuid", bean.deviceConfigId) })
                .setRequestCode(4101)
        )
    }

    override fun startBleWifiConfig(bean: DeviceScanConfigBean) {
        // Shares request code 4101 with startBleConfig, so both screens' replies go through
        // handleConfigError and must use the same extras.
        SearchBleWifiConfigActivity.actionStart(
            mContext as Activity,
            4101,
            bean.deviceConfigId
        )

    }

    override fun startMeshGatewayConfig(bean: DeviceScanConfigBean) {

        val bundle = Bundle()
        bundle.putString("config_id", bean.deviceConfigId)
        bundle.putString("data", JSON.toJSONString(bean.data))
        val url = "meshGwDialogConfig"
        // The reply returns as 4103 to handleDeviceConfigResult, which reads devId and config_id
        // from it.
        UrlRouter.execute(
            UrlRouter.makeBuilder(mContext, url, bundle)
                .setRequestCode(4103)
        )

    }

    override fun startSubMeshConfig(bean: DeviceScanConfigBean, type: String) {
        val bundle = Bundle()
        bundle.putString("config_id", bean.deviceConfigId)
        bundle.putString("data", JSON.toJSONString(bean.data))
        bundle.putString("mesh_type", type)
        val url = "meshDialogConfig"
        //设置type为MESH子设备配网
        bundle.putInt("type", 0)
        // The reply returns as 4104 to handleSubDeviceResult.
        UrlRouter.execute(
            UrlRouter.makeBuilder(mContext, url, bundle)
                .setRequestCode(4104)
        )
    }

    override fun stopAllConfig() {
        model.stopAllConfig()
    }

    override fun handleMessage(msg: Message): Boolean {
        // Every message's obj is cast to Result, and its payload must be a DeviceScanConfigBean;
        // other payloads and unlisted codes are ignored, yet true is returned for every message.
        val result = msg.obj as Result<*>
        when (msg.what) {
            32 -> {
                (result.obj as? DeviceScanConfigBean)?.let { onConfigUpdate(it) }
            }
            // Code 16 is the only one that also stores the Wi-Fi password; codes 48 and 17 also
            // record ZigBee sub-devices.
            16 -> {
                (result.obj as? DeviceScanConfigBean)?.let { onConfigSuccess(it) }
            }
            48 -> {
                (result.obj as? DeviceScanConfigBean)?.let { onSubDeviceConfigured(it) }
            }
            17 -> {
                (result.obj as? DeviceScanConfigBean)?.let { onGatewayConfigured(it) }
            }
        }
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Dispatch uses the request code alone; resultCode is passed on only for 4103, so the
        // other handlers judge success from the returned extras.
        when (requestCode) {
            4100 -> handleWifiResult(data)
            4101 -> handleConfigError(data)
            4102 -> handleConfigStatus(data)
            4103 -> handleDeviceConfigResult(data, resultCode)
            4104 -> handleSubDeviceResult(data)
            4106 -> {
                handleGatewaySelected(data)
            }

        }
    }

    override fun chooseGateway() {
        // An empty string is passed when no gateway has been chosen yet.
        mHost.openGatewayChoosePage(selectedGatewayId?:"")
    }

    private fun handleSubDeviceResult(data: Intent?) {
        data?.let {
            // success_data is a JSON array of device ids; the HashSet drops duplicates and ids
            // missing from the SDK cache are skipped, so ["a","a","b"] with only "a" cached gives
            // one success device; a null array changes nothing.
            val successDevId = JSONObject.parseArray(
                it.getStringExtra("success_data"),
                String::class.java
            )
            val configId = it.getStringExtra("config_id")
            val configData = it.getStringExtra("config_data")
            if (successDevId != null) {
                mHost.mConfigSuccessDevices.clear()
                for (devId in HashSet(successDevId)) {
                    val bean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId)
                    if (bean != null) {
                        mHost.mConfigSuccessDevices.add(bean)
                    }
                }
                mHost.mDevMap[configId]?.extra = configData
                // This test uses the parsed list, not the devices found, so ids that are all
                // absent from the cache still open the completion page with an empty success list.
                if (successDevId.size == 0) {
                    mHost.mDevMap[configId]?.configStatus = 4098
                } else {
                    mHost.openCompletePage(5)
                }

            }
        }
    }

    private fun handleGatewaySelected(data: Intent?) {
        data?.let {
            val gatewayId = data.getStringExtra("selectedGatewayId")
            val selectedGatewayName = data.getStringExtra("selectedGatewayName")
            if (!TextUtils.isEmpty(gatewayId)) {

                // Choosing a different gateway restarts sub-device pairing on it; the id is set
                // before the call because startGatewaySubDeviceConfig reads selectedGatewayId.
                if (gatewayId != selectedGatewayId) {
                    // 选择了不通的网关需要重新开始网关子设备配网
                    selectedGatewayId = gatewayId
                    this.startGatewaySubDeviceConfig()
                }
                selectedGatewayId = gatewayId
                mView.showSelectedGateway(selectedGatewayName)
            }
        }
    }

    private fun handleDeviceConfigResult(data: Intent?, resultCode: Int) {
        data?.let {
            val deviceId = data.getStringExtra("devId")
            val configId = it.getStringExtra("config_id")
            // Failure means the screen did not return RESULT_OK or gave no device id; only the
            // devMap entry for config_id changes, to 4098 here and to 4099 on success.
            if (resultCode != Activity.RESULT_OK || TextUtils.isEmpty(deviceId)) {
                mView.showConfigFailDialog(4)
                devMap[configId]?.configStatus = 4098
            } else {
                var deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(deviceId)
                // A device not in the SDK cache still reaches the completion page, as a bean
                // holding only its id and an empty name.
                if (deviceBean == null) {
                    deviceBean = DeviceBean()
                    deviceBean.devId = deviceId
                    deviceBean.name = ""
                }
                successDevices.clear()
                successDevices.add(deviceBean)
                mHost.openCompletePage(4)
                devMap[configId]?.configStatus = 4099
            }
        }
    }

    private fun handleConfigError(data: Intent?) {
        data?.let {
            val devId = it.getStringExtra("key_deviceId")
            val name = it.getStringExtra("key_deviceName")
            val errorCode = it.getStringExtra("key_error_code")
            val errorMsg = it.getStringExtra("key_error_msg")
            val errorDevId = it.getStringExtra("key_error_devId")
            val errorIconUrl = it.getStringExtra("key_error_iconUrl")
            val errorName = it.getStringExtra("key_error_name")
            // Order matters: any returned device id counts as success even if an error code is
            // also present; only without one does DEVICE_ALREADY_BIND become an error entry, and
            // any other case shows failure dialog 2.
            if (!TextUtils.isEmpty(devId)) {
                var deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId)
                if (deviceBean == null) {
                    deviceBean = DeviceBean()
                    deviceBean.devId = devId
                    deviceBean.name = name
                }
                successDevices.clear()
                successDevices.add(deviceBean)
                mHost.openCompletePage(2)
            } else if (TextUtils.equals(errorCode, "DEVICE_ALREADY_BIND")) {
                val errorRespBean = ConfigErrorRespBean()
                errorRespBean.errorCode = errorCode
                errorRespBean.errorMsg = errorMsg
                errorRespBean.id = errorDevId
                errorRespBean.iconUrl = errorIconUrl
                errorRespBean.name = errorName
                errorDevices.clear()
                errorDevices.add(errorRespBean)
                mHost.openCompletePage(2)
            } else {
                mView.showConfigFailDialog(2)
            }
        }
    }

    private fun handleConfigStatus(data: Intent?) {
        if (data != null) {
            // A missing extra reads as false and shows failure dialog 3; on success, the lists
            // held by BindDeviceManager replace the shared ones, and a null list leaves its
            // counterpart as it was.
            val success = data.getBooleanExtra("configStatus",false)
            if (success){
                val devList = BindDeviceManager.getInstance().devList
                if (devList!=null){
                    successDevices.clear()
                    successDevices.addAll(devList)
                }
                val errorList = BindDeviceManager.getInstance().errorList
                if (errorList!=null){
                    errorDevices.clear()
                    errorDevices.addAll(errorList)
                }
                mHost.openCompletePage(3)
            }else{
                mView.showConfigFailDialog(3)
            }

        }
    }


    private fun handleWifiResult(data: Intent?) {
        data?.let {
            wifiSsid = data.getStringExtra("wifi_ssid")
            wifiPassword = data.getStringExtra("wifi_pass")
            mView.updateWifiConfig(true)
            model.stopConfigEZDevice()
            // The return inside let leaves the whole method, so if either extra is missing, EZ
            // pairing stays stopped after stopConfigEZDevice.
            model.startConfigEZDevice(wifiSsid ?: return, wifiPassword ?: return)
        }
    }


    private fun onConfigSuccess(bean: DeviceScanConfigBean) {
        cacheDevice(bean)
        // The password is saved only after a success, so startEZConfig finds it next time on the
        // same SSID.
        saveWifiPassword()
    }

    private fun onConfigUpdate(bean: DeviceScanConfigBean) {
        cacheDevice(bean)
    }

    private fun onGatewayConfigured(bean: DeviceScanConfigBean) {
        cacheDevice(bean)
        addZigBeeSubDevice(bean)
    }

    private fun onSubDeviceConfigured(bean: DeviceScanConfigBean) {
        cacheDevice(bean)
        addZigBeeSubDevice(bean)
    }

    private fun addZigBeeSubDevice(bean: DeviceScanConfigBean) {
        // Only ZigBee sub-devices are recorded; DeviceOperatePresenter.removeSubDevices later
        // removes each recorded id.
        if(bean.deviceBean.isZigBeeSubDev){
            val devId = bean.deviceBean.devId
            bindSubDevices.add(devId)
        }
    }

    private fun cacheDevice(bean: DeviceScanConfigBean) {
        val key = bean.uuid
        // Entries are keyed by uuid: a first sighting is stored and drawn with buildAndShowRect,
        // while a repeat replaces the entry, sets deviceType to 1 and draws nothing, which is what
        // DeviceOperatePresenter.resetDevice selects on.
        if (devMap[key] != null) {
            bean.deviceType = 1
            devMap[key] = bean
        } else {
            devMap[key] = bean
            mHost.buildAndShowRect(bean)
        }
    }

    private fun saveWifiPassword() {
        val password = wifiPassword ?: return
        val encryptKey = WifiChooseFragmentPresenter.S_PS_AES_KEY
        // Uses the same TY_WIFI_PASSWD plus SSID key that startEZConfig reads; a null SSID puts
        // the text null into the key.
        password.encryptSpString(encryptKey, "TY_WIFI_PASSWD$wifiSsid")
    }

}
