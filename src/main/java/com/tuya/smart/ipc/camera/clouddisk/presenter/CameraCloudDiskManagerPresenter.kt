/*
 * Presenter that asks its model for the cloud disk service status as soon as it is built, then
 * turns the model's replies into navigation or view updates. The model is handed this presenter's
 * mHandler, and the replies arrive in handleMessage. Code 30001 carries a page URL or a failure.
 * Code 30002 carries a JSON status bean that becomes a label resource, a service name and a
 * formatted end date.
 */
package com.tuya.smart.ipc.camera.clouddisk.presenter

import android.content.Context
import android.os.Message

import com.alibaba.fastjson.JSONObject
import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.camera.base.utils.UrlRouterUtils
import com.tuya.smart.utils.ToastUtil
import com.tuya.smart.camera.utils.DateUtils
import com.tuya.smart.ipc.camera.clouddisk.R
import com.tuya.smart.ipc.camera.clouddisk.model.CameraCloudDiskManagerModel
import com.tuya.smart.ipc.camera.clouddisk.model.ICameraCloudDiskManagerModel
import com.tuya.smart.ipc.camera.clouddisk.view.ICameraCloudDiskManagerView

class CameraCloudDiskManagerPresenter(context: Context?, devId: String, mView: ICameraCloudDiskManagerView)
    : BasePresenter(context) {
    /**
     * Throws at construction if a null context is passed, even though the parameter type allows
     * null.
     */
    private val context: Context = context!!
    private val view: ICameraCloudDiskManagerView = mView
    private val model: ICameraCloudDiskManagerModel

    init {
        model = CameraCloudDiskManagerModel(this.context, mHandler, devId)
        // The status request is sent from init, so it goes out before any caller can use
        // gotoCloudStorage or gotoCloudStorageOrder.
        model.getCloudDiskServiceStatus()
    }

    fun gotoCloudStorage() {
        // Both navigation methods use the same URL request and differ only in this argument: ""
        // here, "order" below.
        model.getCloudStorageUrl("")
    }

    fun gotoCloudStorageOrder() {
        model.getCloudStorageUrl("order")
    }

    override fun handleMessage(msg: Message): Boolean {
        when (msg?.what) {
            // An arg1 of 0 means success, and obj is then cast to String as the URL; any other
            // arg1 shows a toast instead of navigating.
            30001 ->
                if (msg.arg1 == 0) {
                    UrlRouterUtils.gotoCloudHybridActivity(msg.obj as String)
                } else {
                    ToastUtil.showToast(context, R.string.ty_add_wifi_id)
                }
            // Replies with a failed arg1 or a null obj leave the view unchanged.
            30002 -> if (msg.arg1 == 0 && msg.obj != null) {
                val bean = msg.obj as JSONObject
                val serviceStatus = bean.getString("ServedStatus")
                val serviceEnd = bean.getLong("ServedEnd")
                val cloudDiskName = bean.getString("ServedName")
                var cloudDiskViewStatus = R.string.ipc_ai_fr_renewal
                // The !! throws if the bean has no ServedEnd value.
                val endTime = DateUtils.parseDateToString(serviceEnd!!, DateUtils.FORMAT_SHORT1)
                // "activated" keeps the renewal label. Any status that matches none of the three
                // strings also falls back to that label.
                if ("activated" == serviceStatus) {
                    cloudDiskViewStatus = R.string.ipc_ai_fr_renewal
                } else if ("nonactivated" == serviceStatus) {
                    cloudDiskViewStatus = R.string.ipc_ai_fr_service_expried
                } else if ("non-existent" == serviceStatus) {
                    cloudDiskViewStatus = R.string.ipc_ai_fr_service_inactive
                }

                view.showCloudDiskService(cloudDiskViewStatus, cloudDiskName, endTime)
            }

        }
        // Every message, handled here or not, is also passed on to the base class.
        return super.handleMessage(msg)
    }

}
