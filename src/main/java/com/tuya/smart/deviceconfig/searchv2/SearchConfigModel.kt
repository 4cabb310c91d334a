/*
 * Drives device discovery and Wi-Fi provisioning for a config screen and reports every result
 * through the base model's resultSuccess and resultError codes. Gateway search runs as an Rx
 * chain: it filters and deduplicates found gateways, then adds product details to each. Several
 * activators (EZ, auto-config, gateway-router, gateway sub-device) and BLE scanning are started on
 * demand. The three token-based activator flows first pass through ensureToken, which fills a
 * config token shared by all instances. BLE Wi-Fi config can also poll the server by token until
 * the device appears or time runs out, and onDestroy stops everything.
 */
package com.tuya.smart.deviceconfig.searchv2

import android.content.Context

import com.tuya.sdk.core.PluginManager
import com.tuya.smart.android.ble.api.ITuyaBleConfigListener
import com.tuya.smart.android.ble.api.ScanDeviceBean
import com.tuya.smart.android.common.utils.SafeHandler
import com.tuya.smart.android.hardware.bean.HgwBean
import com.tuya.smart.android.mvp.model.BaseModel
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.TuyaSmartNetWork
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.android.user.api.ICommonConfigCallback
import com.tuya.smart.android.user.api.IQurryDomainCallback
import com.tuya.smart.android.user.bean.CommonConfigBean
import com.tuya.smart.api.service.MicroServiceManager
import com.tuya.smart.ble.api.BleConfigService
import com.tuya.smart.ble.api.OnScanListener
import com.tuya.smart.commonbiz.api.family.AbsFamilyService
import com.tuya.smart.deviceconfig.base.bean.DeviceScanConfigBean
import com.tuya.smart.deviceconfig.base.bean.GwInfoBean
import com.tuya.smart.deviceconfig.base.bean.ProductInfoBean
import com.tuya.smart.deviceconfig.base.busniess.ConfigBusiness
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.home.sdk.api.IGwSearchListener
import com.tuya.smart.home.sdk.api.ITuyaGwSearcher
import com.tuya.smart.home.sdk.builder.ActivatorBuilder
import com.tuya.smart.home.sdk.builder.TuyaAutoConfigActivatorBuilder
import com.tuya.smart.home.sdk.builder.TuyaGwSubDevActivatorBuilder
import com.tuya.smart.interior.api.ITuyaDevicePlugin
import com.tuya.smart.interior.config.bean.ActiveTokenBean
import com.tuya.smart.interior.config.bean.ConfigDevResp
import com.tuya.smart.sdk.api.IResultCallback
import com.tuya.smart.sdk.api.ITuyaActivator
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener
import com.tuya.smart.sdk.bean.DeviceBean
import com.tuya.smart.utils.ToastUtil

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

/**
 * Each activator and searcher is kept in a field so that the matching stop method, stopAllConfig
 * or onDestroy can stop the last one started; starting the same flow again replaces the reference
 * without stopping the old one.
 */
class SearchConfigModel(ctx: Context, handler: SafeHandler) : BaseModel(ctx, handler) {
    /**
     * Holds the gateway-search subscription so that onDestroy can dispose it.
     */
    private val disposables: CompositeDisposable = CompositeDisposable()
    private val devicePlugin = PluginManager.service(ITuyaDevicePlugin::class.java)
    /**
     * Gateway ids already emitted in this model's lifetime, so a gateway that is broadcast
     * repeatedly reaches subscribers only once.
     */
    private val gwCache = HashMap<String, HgwBean>()
    /**
     * Set when the search Observable is subscribed; stopGwSearch uses it to unregister the
     * listener.
     */
    private var gwSearcher: ITuyaGwSearcher? = null
    /**
     * Accumulates every enriched gateway in arrival order; getGwInfoBeanList hands out this same
     * list, not a copy.
     */
    private val gwInfoBeans: ArrayList<GwInfoBean> = ArrayList()
    private var ezActivator: ITuyaActivator? = null
    private var autoConfigActivator: ITuyaActivator? = null
    private var bleConfigService: BleConfigService? = null
    private var gwRouterActivator: ITuyaActivator? = null
    private var gwSubDevActivator: ITuyaActivator? = null



    /**
     * 添加网关子设备
     */
    fun startConfigGWSubDevice(gatewayId: String) {
        // Only onActiveSuccess is overridden, so step and error callbacks from this activator are
        // dropped by the no-op base listener.
        val activatorBuilder = TuyaGwSubDevActivatorBuilder()
                .setDevId(gatewayId)
                .setTimeOut(CONFIG_TIME_OUT)
                .setListener(object : DefaultTuyaSmartActivatorListener() {
                    override fun onActiveSuccess(devResp: DeviceBean?) {
                        resultSuccess(CONFIG_GW_SUB_DEVICE_SUCCESS, toDeviceScanConfigBean(devResp, 8, null))
                    }
                })
        // The activator is kept so that stopConfigGWSubDevice and stopAllConfig can stop it later.
        gwSubDevActivator = TuyaHomeSdk.getActivatorInstance().newTuyaGwActivator()
                .newSubDevActivator(activatorBuilder)
        gwSubDevActivator?.start()
    }

    /**
     * 停止添加网关子设备
     */
    fun stopConfigGWSubDevice() {
        gwSubDevActivator?.stop()

    }

    /**
     * 开始扫描网关设备
     */
    fun startScanGWDevice() {
        // Each found gateway is flatMapped into a product-info request, and results are appended
        // and reported as they arrive, so their order can differ from the order of discovery.
        disposables.add(observeGwSearch()
                .flatMap { fetchGwInfo(it) }
                .subscribe { gwInfoBean ->
                    gwInfoBeans.add(gwInfoBean)
                    resultSuccess(SCAN_GW_DEVICE_SUCCESS, gwInfoBean)
                })
    }

    /**
     * 停止扫描网关
     */
    private fun stopGwSearch() {
        gwSearcher?.unRegisterGwSearchListener()
    }

    /**
     * The emitter never completes, so the stream stays open until it is disposed; the native
     * listener is only removed through stopGwSearch.
     */
    private fun observeGwSearch(): Observable<HgwBean> {
        return Observable.create<HgwBean> { emitter ->
            val gwSearcher = TuyaHomeSdk.getActivatorInstance().newTuyaGwActivator().newSearcher()
            gwSearcher.registerGwSearchListener(object : IGwSearchListener {
                override fun onDevFind(gwBean: HgwBean?) {
                    if (gwBean != null) {
                        // Gateways that already belong to the current home are skipped; the return
                        // below leaves onDevFind, not the Observable.
                        val deviceBeanList = TuyaHomeSdk.getDataInstance().getHomeDeviceList(homeId)
                        for (item in deviceBeanList) {
                            if (item.devId == gwBean.gwId) {
                                return
                            }
                        }
                        // Only the first sighting of a gwId is emitted, because gwCache is never
                        // cleared.
                        if (gwCache.get(gwBean.gwId) == null) {
                            gwCache.put(gwBean.gwId, gwBean)
                            emitter.onNext(gwBean)
                        }
                    }
                }
            })
            // Stores the local searcher in the field it shadows, so that stopGwSearch can reach
            // it.
            this@SearchConfigModel.gwSearcher = gwSearcher
        }
    }

    /**
     * 获取网关详情
     */
    private fun fetchGwInfo(gwBean: HgwBean): Observable<GwInfoBean> {
        // Emits exactly one GwInfoBean per gateway, whether or not the product lookup succeeds, so
        // a failed lookup still lists the gateway with only its id and raw bean.
        return Observable.create<GwInfoBean> { emitter ->
            val gwInfoBean = GwInfoBean();
            gwInfoBean.id = gwBean.gwId
            gwInfoBean.hgwBean = gwBean
            // Looks up by productKey and gwId with no uuid; name and icon stay unset on failure or
            // on a null result.
            configBusiness.getProductInfo(gwBean.productKey, gwBean.gwId, null, object : Business.ResultListener<ProductInfoBean> {
                override fun onFailure(bizResponse: BusinessResponse, bizResult: ProductInfoBean?, apiName: String?) {
                    emitter.onNext(gwInfoBean)
                }

                override fun onSuccess(bizResponse: BusinessResponse, bizResult: ProductInfoBean?, apiName: String?) {
                    if (bizResult != null) {
                        gwInfoBean.icon = bizResult.icon
                        gwInfoBean.name = bizResult.name
                    }
                    emitter.onNext(gwInfoBean)
                }
            })
        }
    }

    fun getGwInfoBeanList(): ArrayList<GwInfoBean> {
        return gwInfoBeans
    }

    /**
     * Returns silently when there is no home or the home has no devices; an empty id list,
     * however, still goes on to request a token and start config.
     */
    fun startConfigFreePWDDevice() {
        val devIdList: List<String>? = onlineDevIds
        if (devIdList == null) {
            return;
        }
        ensureToken { startAutoConfig(devIdList) }
    }

    /**
     * Region, token and secret are concatenated with no separator, e.g. region R, token T and
     * secret S give "RTS"; without a cached token it returns without starting anything.
     */
    private fun startAutoConfig(devIdList: List<String>) {
        val token = wifiToken ?: return
        val autoConfigActivatorBuilder = TuyaAutoConfigActivatorBuilder().setContext(mContext)
                .setDevIds(devIdList)
                .setToken(TuyaSmartNetWork.getRegion() + token.token + token.secret)
                .setListener(object : DefaultTuyaSmartActivatorListener() {
                    override fun onActiveSuccess(devResp: DeviceBean?) {
                        // A null devResp reports null here, unlike the other flows, which report
                        // an empty DeviceScanConfigBean.
                        resultSuccess(CONFIG_FREE_PWD_DEVICE_SUCCESS, if (devResp != null)
                            toDeviceScanConfigBean(devResp, 1, wifiToken) else null)
                    }
                })
        autoConfigActivator = TuyaHomeSdk.getActivatorInstance()
                .newAutoConfigDevActivator(autoConfigActivatorBuilder)
        autoConfigActivator?.start()
    }

    private fun stopAutoConfig() {
        autoConfigActivator?.stop()
    }

    /**
     * Returns null when homeId is 0 or the home list is null or empty; otherwise it returns online
     * devices whose attribute has the FREE_PWD_MASK bit set, possibly an empty list.
     */
    private val onlineDevIds: List<String>?
        get() {
            if (homeId == 0L) {
                return null;
            }
            val devIds = ArrayList<String>()
            val deviceBeanList = TuyaHomeSdk.getDataInstance().getHomeDeviceList(homeId)
            if (deviceBeanList != null && deviceBeanList.size > 0) {
                for (item in deviceBeanList) {
                    // Bit test: with devAttribute 9 (binary 1001), 9 and 1 = 1 > 0, so the device
                    // qualifies; with 8, 8 and 1 = 0, so it does not.
                    if (item.devAttribute and FREE_PWD_MASK> 0) {
                        if (item.isOnline) {
                            devIds.add(item.devId)
                        }
                    }
                }
                return devIds;
            }
            return null;
        }

    fun startConfigGatewayRouterDevice() {
        val devIdList = gatewayRouterDevIds;
        if (devIdList == null) {
            return
        }
        ensureToken { startGatewayRouterConfig(devIdList) }
    }

    /**
     * Uses the same builder and token format as startAutoConfig but hands it to the gateway-router
     * activator.
     */
    private fun startGatewayRouterConfig(devIdList: List<String>) {
        val token = wifiToken ?: return
        val autoConfigActivatorBuilder = TuyaAutoConfigActivatorBuilder().setContext(mContext)
                .setDevIds(devIdList)
                .setToken(TuyaSmartNetWork.getRegion() + token.token + token.secret)
                .setListener(object : DefaultTuyaSmartActivatorListener() {
                    override fun onActiveSuccess(devResp: DeviceBean?) {
                        // ZigBee sub-devices are tagged with device type 8 and everything else
                        // with 1, including a null devResp, which yields an empty bean.
                        val devConfigBean: DeviceScanConfigBean?
                        if (devResp != null && devResp.isZigBeeSubDev) {
                            devConfigBean = toDeviceScanConfigBean(devResp, 8, wifiToken)
                        } else {
                            devConfigBean = toDeviceScanConfigBean(devResp, 1, wifiToken)
                        }
                        resultSuccess(CONFIG_GW_ROUTER_SUB_DEVICE_SUCCESS, devConfigBean)
                    }
                })
        gwRouterActivator = TuyaHomeSdk.getActivatorInstance().newGatewayRouterDevActivator(autoConfigActivatorBuilder)
        gwRouterActivator?.start()
    }

    private fun stopGatewayRouterConfig() {
        gwRouterActivator?.stop()
    }

    /**
     * Same filtering as onlineDevIds but with the GW_ROUTER_MASK bit: devAttribute 9 (1001) and 8
     * = 8 > 0, so a device with value 9 is in both lists.
     */
    private val gatewayRouterDevIds: List<String>?
        get() {
            if (homeId == 0L) {
                return null;
            }
            val devIds = ArrayList<String>()
            val deviceBeanList = TuyaHomeSdk.getDataInstance().getHomeDeviceList(homeId)
            if (deviceBeanList != null && deviceBeanList.isNotEmpty()) {
                for (item in deviceBeanList) {
                    if (item.devAttribute and GW_ROUTER_MASK > 0) {
                        if (item.isOnline) {
                            devIds.add(item.devId)
                        }
                    }
                }
                return devIds;
            }
            return null;
        }

    /**
     * 开始配网
     */
    fun startConfigEZDevice(ssid: String, password: String) {
        // If a token is already cached, this starts at once on the calling thread; otherwise it
        // starts only after the token request succeeds, and it never starts if that request fails.
        this.ensureToken { startEzConfig(ssid, password) }
    }

    /**
     * The token is read again here rather than passed in, because ensureToken only guarantees that
     * it was set beforehand.
     */
    private fun startEzConfig(ssidValue: String, passworkValue: String) {
        val token = wifiToken ?: return
        val activatorBuilder = ActivatorBuilder()
                .setSsid(ssidValue)
                .setContext(mContext)
                .setPassword(passworkValue)
                .setTimeOut(CONFIG_TIME_OUT)
                .setToken(TuyaSmartNetWork.getRegion() + token.token + token.secret)
                .setListener(object : DefaultTuyaSmartActivatorListener() {
                    override fun onActiveSuccess(devResp: DeviceBean?) {
                        val config = toDeviceScanConfigBean(devResp, 1, wifiToken)
                        resultSuccess(CONFIG_EZ_SUCCESS, config)
                    }
                })
        ezActivator = TuyaHomeSdk.getActivatorInstance().newEZWifiConfigDevActivator(activatorBuilder)
        ezActivator?.start()
    }

    /**
     * 停止配网
     */
    fun stopConfigEZDevice() {
        ezActivator?.stop()

    }

    /**
     * The current polling Runnable; setting it to null is the signal that makes in-flight poll
     * responses stop rescheduling.
     */
    private var loopTask: Runnable? = null
    private var startTime = 0L
    /**
     * Polling stops with a failure once 100000 ms have passed; at 2000 ms between polls that
     * allows roughly 50 rounds, plus request latency.
     */
    private val timeoutMillis = 100000L

    private val loopDelayMillis = 2000L

    /**
     * Looks up the BLE service fresh on each call and keeps it only so that stopScanBlueTooth can
     * stop the scan; only onNewDevice is forwarded.
     */
    fun startScanBlueTooth(bundleScan: Boolean) {
        val service = MicroServiceManager.getInstance().findServiceByInterface<BleConfigService>(BleConfigService::class.java.name)
        service.startLeScan(bundleScan, object : DefaultOnScanListener() {
            override fun onNewDevice(scanDeviceBean: ScanDeviceBean?) {
                resultSuccess(SCAN_BLUE_TOOTH_DEVICE_SUCCESS, scanDeviceBean)
            }
        })
        this.bleConfigService = service
    }

    fun stopScanBlueTooth() {
        bleConfigService?.stopLeScan()
    }

    /**
     * With no cached config token, the caller's listener goes straight to the SDK and no polling
     * happens; with a token, server polling and BLE config run together through one wrapper
     * listener.
     */
    fun startBleWifiConfig(uuid: String, ssid: String, pass: String, token: String, listener: ITuyaBleConfigListener) {
        val wifiToken = wifiToken;
        val wifiTokenValue = wifiToken?.token;
        val wifiInfo = hashMapOf<String, Any>("ssid" to ssid, "password" to pass, "token" to token)
        if (wifiTokenValue == null) {
            TuyaHomeSdk.getBleManager().startBleConfig(homeId, uuid, wifiInfo, listener)
        } else {
            // The wrapper decides which success reaches the caller and delays failures until
            // polling gives up.
            val wrap = WrapBleListener(listener)
            loopGetDevices(uuid, wifiTokenValue, wrap)
            TuyaHomeSdk.getBleManager().startBleConfig(homeId, uuid, wifiInfo, wrap)
        }
    }


    /**
     * 按配网 token 轮询已激活的设备，找到对应 uuid 的设备或超时为止
     */
    private fun loopGetDevices(uuid: String, wifiToken: String, wrap: WrapBleListener) {
        // Poll timing starts here, so the timeout counts from the start of BLE config, not from
        // the first response.
        startTime = System.currentTimeMillis()
        loopTask = Runnable {
            configBusiness.getDevsByToken2(wifiToken, object : Business.ResultListener<ConfigDevResp> {
                override fun onSuccess(bizResponse: BusinessResponse?, bizResult: ConfigDevResp?, apiName: String?) {
                    // A null loopTask means config was stopped or already succeeded, so a late
                    // response is ignored.
                    if (loopTask == null) {
                        return
                    }
                    // Timeout is checked only when a response arrives, so the failure can come up
                    // to one request later than 100000 ms.
                    if (System.currentTimeMillis() - startTime > timeoutMillis) {
                        wrap.onLoopFail()
                        return
                    }
                    var success = false;
                    if (bizResult != null) {
                        // Only successDevices are searched, and the first whose uuid matches and
                        // converts to a DeviceBean ends the scan.
                        val devices = bizResult.successDevices
                        if (devices != null && devices.isNotEmpty()) {
                            for (dev in devices) {
                                if (dev.uuid == uuid) {
                                    // Conversion goes through the device plugin's list cache; a
                                    // null plugin, cache or result counts as not found, and
                                    // polling goes on.
                                    val devBean = devicePlugin?.devListCacheManager?.gwToDeviceBean(dev)
                                    if (devBean != null) {
                                        wrap.onLoopSuccess(devBean)
                                        success = true
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    // Reschedules the same Runnable, so each round runs on mHandler after a 2000
                    // ms delay.
                    if (!success) {
                        mHandler.postDelayed(loopTask, loopDelayMillis)
                    }
                }

                // Request failures are retried on the same schedule until the timeout.
                override fun onFailure(bizResponse: BusinessResponse?, bizResult: ConfigDevResp?, apiName: String?) {
                    if (loopTask == null) {
                        return
                    }
                    if (System.currentTimeMillis() - startTime > timeoutMillis) {
                        wrap.onLoopFail()
                        return
                    }
                    mHandler.postDelayed(loopTask, loopDelayMillis)
                }
            })
        }
        // The first poll runs right away through the handler rather than after a delay.
        mHandler.post(loopTask)
    }

    /**
     * Removing callbacks and nulling loopTask covers both a pending delayed poll and a response
     * already in flight.
     */
    fun stopBleWifiConfig(uuid: String) {
        TuyaHomeSdk.getBleManager().stopBleConfig(uuid)
        mHandler.removeCallbacks(loopTask)
        loopTask = null
    }

    /**
     * Created on first use and destroyed in onDestroy.
     */
    private val configBusiness: ConfigBusiness by lazy { ConfigBusiness() }

    /**
     * The current home id is read once on first access and kept, so a later home switch is not
     * seen by this model.
     */
    private val homeId: Long by lazy {
        val service = MicroServiceManager.getInstance().findServiceByInterface<AbsFamilyService>(
                AbsFamilyService::class.java.name
        )
        service.currentHomeId
    }


    /**
     * The cached token is only ever set through cacheToken, so a token fetched by another instance
     * in the meantime is kept.
     */
    private fun ensureToken(function: () -> Unit) {
        if (null == wifiToken) {
            requestConfigToken { t ->
                cacheToken(t)
                function.invoke()
            }
        } else {
            function.invoke()
        }
    }

    /**
     * 停止所有扫描
     */
    fun stopAllScan() {
        stopGwSearch()
        stopScanBlueTooth()
    }

    /**
     * 停止所有配网
     */
    fun stopAllConfig() {
        // Each stop is null-safe, so flows that were never started are simply skipped.
        stopConfigEZDevice()
        stopAutoConfig()
        stopGatewayRouterConfig()
        stopConfigGWSubDevice()
    }

    /**
     * The caller's bean is filled in place and reported both ways, so on failure it keeps whatever
     * name and icon it had.
     */
    fun getProductName(bean: DeviceScanConfigBean, productKey: String?, devId: String?, uuid: String?) {
        configBusiness.getProductInfo(productKey, devId, uuid, object : Business.ResultListener<ProductInfoBean> {
            override fun onFailure(bizResponse: BusinessResponse?, bizResult: ProductInfoBean?, apiName: String?) {
                resultSuccess(GET_PRODUCT_NAME_FAIL, bean)
            }

            override fun onSuccess(bizResponse: BusinessResponse?, bizResult: ProductInfoBean?, apiName: String?) {
                if (bizResult != null) {
                    bean.deviceConfigName = bizResult.name
                    bean.deviceConfigIcon = bizResult.icon
                }
                resultSuccess(GET_PRODUCT_NAME_SUCCESS, bean)
            }
        })
    }

    /**
     * 重置WIFIToken
     */
    fun resetWifiToken() {
        // Clears the token shared by all instances, so the next config request fetches a new one.
        wifiToken = null
    }

    /**
     * 重置设备
     */
    fun resetDevices(tokens: List<String>, devIds: List<String>) {
        configBusiness.resetDevice(tokens, devIds)
    }

    /**
     * 删除设备
     */
    fun removeSubDevice(devId: String) {
        // Removal is attempted only for a device the local data cache knows; success and error are
        // both ignored.
        val deviceBeanTemp = TuyaHomeSdk.getDataInstance().getDeviceBean(devId)
        if (deviceBeanTemp != null) {
            val device = TuyaHomeSdk.newDeviceInstance(devId)
            device?.apply {
                this.removeDevice(object : IResultCallback {
                    override fun onSuccess() {

                    }

                    override fun onError(code: String, error: String) {

                    }
                })
            }
        }
    }

    /**
     * A type matching none of the three URL constants reports an empty string; a null bean reports
     * nothing, and an error only shows a toast.
     */
    fun getWebUrl(type: Int) {
        TuyaHomeSdk.getUserInstance().getCommonServices(object : ICommonConfigCallback {
            override fun onSuccess(bean: CommonConfigBean?) {
                if (bean != null) {
                    val url = when (type) {
                        METHOD_URL -> bean.method_url
                        WIFI_DEVICE_URL -> bean.wifi_device_url
                        SEARCH_FAIL_URL -> bean.search_failure_url
                        else -> ""
                    }
                    resultSuccess(GET_WEB_URL_SUCCESS, url)
                }
            }

            override fun onError(code: String, error: String) {
                ToastUtil.showToast(mContext, error)
            }

        })
    }

    fun getHelpUrl(bizCode: String, key: String) {
        TuyaHomeSdk.getUserInstance().queryDomainByBizCodeAndKey(bizCode, key, object : IQurryDomainCallback {
            override fun onSuccess(domainUrl: String) {
                resultSuccess(GET_HELP_URL_SUCCESS, domainUrl)
            }

            override fun onError(errorCode: String, errorMsg: String) {
                resultError(GET_HELP_URL_FAIL, errorCode, errorMsg)
            }
        })
    }

    /**
     * Returns a new list of home devices whose product capability equals exactly 4097.
     */
    fun getAllGateWays(): MutableList<DeviceBean> {
        val deviceList = TuyaHomeSdk.getDataInstance().getHomeDeviceList(homeId)
        val gwList = ArrayList<DeviceBean>()
        for (deviceBean in deviceList) {
            val productBean = deviceBean.productBean
            if (productBean.capability == 4097) {
                gwList.add(deviceBean)
            }
        }
        return gwList
    }

    fun bindNewConfigDevice(bean: DeviceBean) {
        bindNewDeviceToHome(bean, { resultSuccess(BIND_NEW_DEVICE_SUCCESS, bean) }, { errorCode: String, errorMsg: String -> resultError(BIND_NEW_DEVICE_FAIL, errorCode, errorMsg) })
    }


    /**
     * Does nothing when no home is selected, so neither callback runs in that case.
     */
    private fun bindNewDeviceToHome(bean: DeviceBean, successCallback: () -> Unit, failCallback: (errorCode: String, errorMsg: String) -> Unit) {
        val currentHomeId = homeId
        if (currentHomeId == 0L) {
            return;
        }
        TuyaHomeSdk.newHomeInstance(currentHomeId).bindNewConfigDevs(arrayListOf(bean.devId), object : IResultCallback {
            override fun onSuccess() {
                successCallback.invoke()
            }

            override fun onError(errorCode: String, errorMsg: String) {
                failCallback.invoke(errorCode, errorMsg)
            }
        })
    }

    /**
     * Keeps the first token stored and ignores later ones until resetWifiToken clears it.
     */
    private fun cacheToken(token: ActiveTokenBean) {
        if (wifiToken == null) {
            wifiToken = token
        }
    }

    /**
     * The callback runs only on a non-null success; failures and null results are dropped, so
     * anything waiting in ensureToken never runs.
     */
    private fun requestConfigToken(function: (ActiveTokenBean) -> Unit) {
        configBusiness.createDevConfigToken(object : Business.ResultListener<ActiveTokenBean> {
            override fun onFailure(bizResponse: BusinessResponse?, bizResult: ActiveTokenBean?, apiName: String?) {

            }

            override fun onSuccess(bizResponse: BusinessResponse?, bizResult: ActiveTokenBean?, apiName: String?) {
                if (bizResult != null) {
                    function.invoke(bizResult)
                }
            }


        })
    }

    /**
     * Stops scans before activators, then disposes the gateway-search chain and releases the
     * business object.
     */
    override fun onDestroy() {
        this.stopAllScan()
        this.stopAllConfig()
        disposables.dispose()
        disposables.clear()
        configBusiness.onDestroy()
    }

    /**
     * No-op base class, so anonymous listeners override only the callbacks they need.
     */
    open class DefaultTuyaSmartActivatorListener : ITuyaSmartActivatorListener {
        override fun onStep(step: String, data: Any) {

        }

        override fun onActiveSuccess(devResp: DeviceBean?) {

        }

        override fun onError(errorCode: String, errorMsg: String) {

        }
    }

    /**
     * No-op scan listener for the same reason.
     */
    open class DefaultOnScanListener : OnScanListener {

        override fun onNewDevice(scanDeviceBean: ScanDeviceBean?) {
        }

        override fun onScanStop() {
        }

        override fun onScanStart() {
        }

        override fun onScanOver() {
        }

    }

    /**
     * An inner class so that it can reach mHandler, loopTask and bindNewDeviceToHome of the
     * enclosing model.
     */
    inner class WrapBleListener(private val originListener: ITuyaBleConfigListener) : ITuyaBleConfigListener {
        /**
         * Ensures that the caller gets at most one onSuccess, whether the BLE callback or the poll
         * gets there first.
         */
        private var notified: Boolean = false
        /**
         * The last BLE failure is kept here; if none arrived before timeout, onLoopFail reports
         * these initial values: empty code, empty message and null extra.
         */
        private var failCode: String? = ""
        private var failMsg: String? = ""
        private var failObj: Any? = null

        /**
         * Also clears loopTask, so any response still in flight stops the polling loop.
         */
        override fun onSuccess(deviceBean: DeviceBean?) {
            if (!notified) {
                notified = true
                mHandler.post { -> originListener.onSuccess(deviceBean) }
            }
            mHandler.removeCallbacks(loopTask)
            loopTask = null
        }

        /**
         * BLE failures are only recorded, not forwarded, so polling can still find the device.
         */
        override fun onFail(errorCode: String?, errorMsg: String?, extra: Any?) {
            this.failCode = errorCode
            this.failMsg = errorMsg
            this.failObj = extra
        }

        /**
         * Binds the polled device to the current home first, and only a successful bind turns into
         * onSuccess; a failed bind reports the stored BLE failure.
         */
        fun onLoopSuccess(bean: DeviceBean) {
            mHandler.removeCallbacks(loopTask)
            bindNewDeviceToHome(bean, { this@WrapBleListener.onSuccess(bean) }, { errorCode, errorMsg ->
                this.onLoopFail()
            })
        }

        /**
         * Reports the stored failure without setting notified, so a later onSuccess can still
         * reach the caller.
         */
        fun onLoopFail() {
            originListener.onFail(this.failCode, this.failMsg, this.failObj)
            mHandler.removeCallbacks(loopTask)
        }

    }


    companion object {

        const val TAG = "SearchConfigModel"
        /**
         * Passed to the EZ and gateway sub-device builders as their timeout.
         */
        const val CONFIG_TIME_OUT: Long = 240
        const val BIND_NEW_DEVICE_SUCCESS = 144
        const val BIND_NEW_DEVICE_FAIL = 145
        const val SCAN_GW_DEVICE_SUCCESS = 64
        const val CONFIG_GW_SUB_DEVICE_SUCCESS = 17
        const val CONFIG_EZ_SUCCESS = 16
        const val CONFIG_FREE_PWD_DEVICE_SUCCESS = 32
        const val CONFIG_GW_ROUTER_SUB_DEVICE_SUCCESS = 48
        const val SCAN_BLUE_TOOTH_DEVICE_SUCCESS = 80
        const val GET_PRODUCT_NAME_SUCCESS = 96
        const val GET_PRODUCT_NAME_FAIL = 97
        const val GET_WEB_URL_SUCCESS = 112
        const val GET_HELP_URL_SUCCESS = 128
        const val GET_HELP_URL_FAIL = 129
        /**
         * Bit masks tested against DeviceBean.devAttribute in onlineDevIds and
         * gatewayRouterDevIds.
         */
        const val FREE_PWD_MASK: Long = 1
        const val GW_ROUTER_MASK: Long = 8
        const val METHOD_URL = 160
        const val WIFI_DEVICE_URL = 161
        const val SEARCH_FAIL_URL = 162
        /**
         * Same strings that startBleWifiConfig uses as literal keys in its wifiInfo map.
         */
        const val SSID = "ssid"
        const val PASSWORD = "password"
        const val TOKEN = "token"


        /**
         * Kept in the companion, so one config token is shared by every SearchConfigModel until
         * resetWifiToken.
         */
        private var wifiToken: ActiveTokenBean? = null

    }

    /**
     * Always returns a bean; a null DeviceBean leaves it with default fields, and deviceType and
     * token are then not set either.
     */
    fun toDeviceScanConfigBean(bean: DeviceBean?, deviceType: Int, activeTokenBean: ActiveTokenBean? = null): DeviceScanConfigBean {
        val config = DeviceScanConfigBean()
        if (bean != null) {
            config.deviceType = deviceType
            config.uuid = bean.uuid
            config.deviceConfigId = bean.devId
            config.deviceConfigName = bean.name
            config.deviceConfigIcon = bean.iconUrl
            config.activeTokenBean = activeTokenBean
            config.deviceBean = bean
        }
        return config
    }


}
