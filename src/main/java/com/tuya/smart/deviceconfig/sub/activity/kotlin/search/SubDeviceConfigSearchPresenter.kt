/*
 * Runs a sub-device activation on one gateway through the Tuya home SDK and turns each newly
 * activated device into a result placed on screen. The listener dedupes devices by id in
 * deviceMap, wraps each new one in a DeviceScanConfigBean, and hands it to addDeviceResult. That
 * method picks a random non-overlapping spot against rects and reports it to the view with the
 * running count. Stop and destroy act only on the activator built by the last start.
 */
package com.tuya.smart.deviceconfig.sub.activity.kotlin.search

import android.app.Activity
import android.content.Context
import android.graphics.Rect

import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.deviceconfig.base.bean.DeviceScanConfigBean
import com.tuya.smart.deviceconfig.base.presenter.BindDeviceManager
import com.tuya.smart.deviceconfig.utils.CacheUtil
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.home.sdk.builder.TuyaGwSubDevActivatorBuilder
import com.tuya.smart.sdk.api.ITuyaActivator
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener
import com.tuya.smart.sdk.bean.DeviceBean
import com.tuya.smart.utils.WidgetUtils

import java.util.Random

class SubDeviceConfigSearchPresenter(
    private val mView: Contract.View,
    val mContext: Context,
) : BasePresenter(), Contract.Presenter {

    companion object {
        /**
         * Passed to the builder as the activation timeout; its unit is set by the SDK.
         */
        private const val gwTimeOut = 120
    }

    private var activator: ITuyaActivator? = null
    private val rects = ArrayList<Rect?>()
    /**
     * Keyed by device id, so repeated success callbacks for one device draw it once.
     */
    private val deviceMap: HashMap<String, DeviceScanConfigBean> = HashMap<String, DeviceScanConfigBean>()

    override fun stopScanGWSubDevice() {
        activator?.stop()
    }

    override fun startScanGWSubDevice(gwId: String) {
        val builder = TuyaGwSubDevActivatorBuilder()
            .setDevId(gwId)
            .setTimeOut(gwTimeOut.toLong())
            .setListener(object : ITuyaSmartActivatorListener {
                override fun onActiveSuccess(devResp: DeviceBean?) {
                    if (devResp != null) {
                        val id = devResp.devId
                        if (!deviceMap.containsKey(id)) {
                            val deviceScanConfigBean = DeviceScanConfigBean()
                            deviceScanConfigBean.deviceType = 8
                            deviceScanConfigBean.deviceConfigId = devResp.devId
                            deviceScanConfigBean.deviceConfigName = devResp.name
                            deviceScanConfigBean.deviceConfigIcon = devResp.iconUrl
                            deviceScanConfigBean.deviceBean = devResp
                            addDeviceResult(deviceScanConfigBean)
                            deviceMap[id] = deviceScanConfigBean
                        }

                        // Reported to the bind manager on every success, duplicates included, not
                        // only for new devices.
                        BindDeviceManager.getInstance().configDevSuccess(devResp)
                    }
                }

                // Errors and progress steps are ignored, so the view hears only of successes.
                override fun onError(id: String, errorMsg: String) {}

                override fun onStep(step: String, data: Any) {}
            })

        activator = TuyaHomeSdk.getActivatorInstance().newTuyaGwActivator().newSubDevActivator(builder)
        activator?.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the SDK activator along with the presenter.
        activator?.onDestroy()
    }

    private fun addDeviceResult(deviceScanConfigBean: DeviceScanConfigBean) {
        val rect = findFreeRect()
        // A null rect is still recorded, so the count keeps rising after 8 devices, or when no free
        // spot is found, even though no item is drawn for the device.
        rects.add(rect)
        mView.showScanResult(deviceScanConfigBean, rect, rects.size)
    }

    // Keeps drawing random rects until one overlaps none already placed, or none can be drawn;
    // after 100 overlapping draws it gives up with null, as the area may have no gap left
    private fun findFreeRect(tries: Int = 0): Rect? {
        val rect = generateRandomRect()

        return if (rect == null || !intersectsExisting(rect)) {
            rect
        } else if (tries < 100) {
            findFreeRect(tries + 1)
        } else {
            null
        }
    }

    private fun generateRandomRect(): Rect? {
        // Placement stops once 8 entries, null ones included, are recorded, and it needs an
        // Activity to measure the screen.
        if (mContext is Activity && rects.size < 8) {
            // The x range keeps the 60dp-wide item on screen: with a 1080px screen at 3px per dp,
            // x is 0 to 899 and the right edge at most 1079, while y lies within the top 214dp.
            val x: Int = Random().nextInt(WidgetUtils.getScreenWidth(mContext) - CacheUtil.dp2px(mContext, 60f))
            val y: Int = Random().nextInt(CacheUtil.dp2px(mContext, 214f))
            return Rect(x, y, x + CacheUtil.dp2px(mContext, 60f), y + CacheUtil.dp2px(mContext,  86f))
        }
        return null
    }

    private fun intersectsExisting(rect: Rect): Boolean {
        for (existingRect in rects) {
            // Null entries from unplaced devices take no space, so they are skipped.
            if (existingRect != null && rect.intersect(existingRect)) {
                return true
            }
        }
        return false
    }


}
