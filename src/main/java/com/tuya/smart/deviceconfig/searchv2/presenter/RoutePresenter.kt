/*
 * Routes the device search screen to system settings, configuration sub-pages and web pages for
 * the host presenter, whose model, device map and result lists it shares. Each settings or config
 * page is started for a result under its own request code (4098, 4099, 4100, 4104, 4105, 4106),
 * but onActivityResult acts only on 4105, the completion page. Web pages open in two steps:
 * openWebPage and openHelpWebPage only ask the model, and a page opens only when handleMessage
 * later receives a String result under what 112 or 128.
 */
package com.tuya.smart.deviceconfig.searchv2.presenter

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Message

import com.alibaba.fastjson.JSONObject
import com.tuya.smart.android.config.bean.ConfigErrorRespBean
import com.tuya.smart.android.mvp.bean.Result
import com.tuya.smart.api.router.UrlRouter
import com.tuya.smart.deviceconfig.R
import com.tuya.smart.deviceconfig.auto.activity.FreeScanConfigCompleteActivity
import com.tuya.smart.deviceconfig.auto.activity.ScanConfigFindDeviceActivity
import com.tuya.smart.deviceconfig.auto.activity.ScanConfigSubChooseGatewayActivity
import com.tuya.smart.deviceconfig.auto.activity.ScanConfigWifiChooseActivity
import com.tuya.smart.deviceconfig.base.bean.DeviceScanConfigBean
import com.tuya.smart.deviceconfig.base.extension.finishActivity
import com.tuya.smart.deviceconfig.base.extension.res2String
import com.tuya.smart.deviceconfig.base.extension.startActivityForResultWithAnim
import com.tuya.smart.deviceconfig.constant.ConfigModeEnum
import com.tuya.smart.deviceconfig.searchv2.Contract
import com.tuya.smart.deviceconfig.searchv2.SearchConfigModel
import com.tuya.smart.deviceconfig.utils.CacheUtil
import com.tuya.smart.deviceconfig.utils.NetUtil
import com.tuya.smart.sdk.bean.DeviceBean
import com.tuya.smart.utils.ToastUtil

import unnamed.DeviceEventSender

class RoutePresenter(mContext: Context, mView: Contract.View, mHost: Contract.HostPresenter) :
    Contract.SubPresenter(mContext, mView, mHost), Contract.RoutePresenter
{

    // Same model object as the host's, so requests made here share its state with the other
    // sub-presenters built on that host.
    private val searchModel: SearchConfigModel = mHost.mModel

    override fun openWifiSettingPage()
    {
        NetUtil.jumpToWifiSettingPage(mContext)
    }

    override fun openLocationSettingPage()
    {
        // The result of this screen is not acted on here, because onActivityResult reacts only to
        // request 4105.
        mContext.startActivityForResultWithAnim(
            Intent("android.settings.LOCATION_SOURCE_SETTINGS"),
            4098,
        )
    }

    override fun openAppSettingPage()
    {
        mContext.startActivityForResultWithAnim(
            Intent("android.settings.APPLICATION_DETAILS_SETTINGS").also {
                // Builds a URI of the form package:<name>, which points the app details screen at
                // this app's own package.
                it.data = Uri.fromParts("package", CacheUtil.getPackageName(mContext), null)
            },
            4099,
        )
    }

    override fun openWifiChoosePage()
    {
        // Unlike the other pages, this one is started through the view rather than through the
        // context.
        mView.startActivityForResult(
            Intent(mContext, ScanConfigWifiChooseActivity::class.java),
            4100,
        )
    }

    override fun openWebPage(flag: Int)
    {
        // Nothing opens here; a page appears only if handleMessage then receives the URL as a
        // String result.
        searchModel.getWebUrl(flag)
    }

    override fun openHelpWebPage(key: String)
    {
        searchModel.getHelpUrl("faq", key)
    }

    // Holds the host's list object rather than a copy, so openCompletePage sees the list as it
    // stands at that call.
    private val configSuccessDevices: List<DeviceBean> = mHost.mConfigSuccessDevices

    private val configErrorDevices: List<ConfigErrorRespBean> = mHost.mConfigErrorDevices

    override fun openSubMeshResultPage(configBean: DeviceScanConfigBean, meshType: String)
    {
        val bundle = Bundle()
        bundle.putString("config_id", configBean.deviceConfigId)
        bundle.putString("data", configBean.extra)
        bundle.putString("mesh_type", meshType)
        bundle.putInt("type", 1)
        UrlRouter.execute(
            UrlRouter.makeBuilder(
                mContext,
                "meshDialogConfig",
                bundle,
            ).setRequestCode(4104)
        )
    }

    override fun handleMessage(msg: Message): Boolean
    {
        // Every message routed here must carry a Result in obj; any other object makes this cast
        // throw.
        val result = msg.obj as Result<*>

        when (msg.what)
        {
            // A result whose obj is not a String is ignored, so no page opens.
            112 -> (result.obj as? String)?.let { openWebUrlResult(it) }

            128 -> (result.obj as? String)?.let { openWebUrlFromMessage(it) }

            129 -> showQueryDomainFailToast(result.error)
        }

        // The superclass sees every message, including the ones handled above.
        return super.handleMessage(msg)
    }

    override fun openFindDevicePage()
    {
        val intent = Intent(mContext, ScanConfigFindDeviceActivity::class.java)
        // Serializes the values of the host's device map to JSON; the current activity is then
        // finished so the found-device page replaces it.
        intent.putExtra("scanFindBeansJson", JSONObject.toJSONString(mHost.mDevMap.values))
        mContext.startActivityForResultWithAnim(intent)
        mContext.finishActivity()
    }

    override fun openCompletePage(configType: Int)
    {
        val intent = Intent(mContext, FreeScanConfigCompleteActivity::class.java)
        // Each extra is left out when its list is empty, so the receiver finds no key instead of
        // an empty JSON array.
        if (configSuccessDevices.isNotEmpty())
        {
            intent.putExtra("activeBeansJson", JSONObject.toJSONString(configSuccessDevices))
        }
        if (configErrorDevices.isNotEmpty())
        {
            intent.putExtra("unbindBeansJson", JSONObject.toJSONString(configErrorDevices))
        }
        intent.putExtra("config_type", configType)
        mContext.startActivityForResultWithAnim(intent, 4105)
    }


    override fun openGatewayChoosePage(id: String)
    {
        val intent = Intent(mContext, ScanConfigSubChooseGatewayActivity::class.java)
        intent.putExtra("gateway_sub_selected_id", id)
        intent.putExtra(
            "extra_device_config_type",
            ConfigModeEnum.ZIGSUB.type
        )
        mContext.startActivityForResultWithAnim(
            intent,
            4106,
            3,
        )
    }

    private fun openWebUrlFromMessage(url: String)
    {
        openWebView(url)
    }

    private fun openWebUrlResult(url: String)
    {
        openWebView(url)
    }

    private fun showQueryDomainFailToast(error: String)
    {
        // The error text fills the placeholder of the localized format string.
        ToastUtil.shortToast(
            mContext,
            String.format(R.string.query_domain_fail_tip.res2String(mContext), error),
        )
    }

    private fun openWebView(url: String)
    {
        // Skipped when a web container is already on top, so the flow does not stack a second one.
        if (canOpenWebView())
        {
            val bundle = Bundle().apply {
                putString("Uri", url)
            }
            val builder = UrlRouter.makeBuilder(mContext, "tuyaweb", bundle)
            UrlRouter.execute(builder)
        }
    }

    private fun handleConfigSuccessResult(data: Intent?)
    {
        val idList = data?.getStringArrayListExtra("config_success_id_list")
        // The control-panel event is sent only when exactly one id comes back; null data, a
        // missing list or several ids skip it, e.g. two ids give size 2 and only finish the
        // activity.
        if (idList?.size == 1)
        {
            //断言列表不空再取值
            val id = idList[0]
            DeviceEventSender.sendDevControlPanelOpenedEvent(id)
        }
        mContext.finishActivity()
    }

    // A web page is not opened again while a web container is already on top
    private fun canOpenWebView() = try
    {
        // Looks only at the most recent task; the class name of its top activity decides the
        // result.
        val topActivity =
            (mContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).getRunningTasks(
                1
            )
        // An empty or null task list leaves name null, which counts as not a web container and
        // allows opening.
        val name = topActivity?.takeUnless { it.isEmpty() }?.get(0)?.topActivity
        val isWebActivity = name?.className?.contains(WEB_CONTAINER_NAME) ?: false
        !isWebActivity
    } catch (e: Exception)
    {
        // Any failure while querying tasks allows opening rather than blocking it.
        true
    }

    override fun onActivityResult(request: Int, result: Int, data: Intent?)
    {
        // Other request codes started by this class fall through with no action.
        when (request)
        {
            4105 -> {
                handleConfigSuccessResult(data)
            }
        }
    }

    companion object
    {
        // Matched as a substring, so any class whose name contains it is treated as the web
        // container.
        const val WEB_CONTAINER_NAME = "WebViewActivity"
    }
}
