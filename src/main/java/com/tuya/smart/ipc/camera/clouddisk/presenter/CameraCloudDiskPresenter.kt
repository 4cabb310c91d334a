/*
 * Presenter for the cloud disk screen that requests the service status from init and reacts to the
 * model's replies delivered to handleMessage through the mHandler it gave the model. An
 * "activated" status (30002) shows the active layout and then requests capacity and property data.
 * That data arrives as JSON under 30003 and 30004 and is parsed into beans for the view. 30001
 * opens a hybrid page from a URL, and 30005 hands a sub-id property bean straight to the view.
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
import com.tuya.smart.ipc.camera.clouddisk.bean.DiskCapacityBean
import com.tuya.smart.ipc.camera.clouddisk.bean.DiskPropertyBean
import com.tuya.smart.ipc.camera.clouddisk.bean.DiskSubIdPropertyBean
import com.tuya.smart.ipc.camera.clouddisk.model.CameraCloudDiskModel
import com.tuya.smart.ipc.camera.clouddisk.model.ICameraCloudDiskModel
import com.tuya.smart.ipc.camera.clouddisk.view.ICameraCloudDiskView

class CameraCloudDiskPresenter(context: Context?, devId: String,
                               mView: ICameraCloudDiskView)
    : BasePresenter(context) {
    private val context: Context = context!!
    private val view: ICameraCloudDiskView = mView
    private val model: ICameraCloudDiskModel


    init {
        model = CameraCloudDiskModel(this.context, mHandler, devId)
        model.getCloudDiskServiceStatus()
    }

    fun gotoCloudStorage() {
        model.getCloudStorageUrl()
    }

    fun getCloudDiskProperty() {
        model.getCloudDiskProperty()
    }

    fun getCloudDiskCapacity() {
        model.getCloudDiskCapacity()
    }

    fun setCloudDiskProperty(eventValue: Boolean, diskSubIdPropertyBean: DiskSubIdPropertyBean) {
        // The arguments are passed to the model in the reverse order from this method's
        // parameters.
        model.setCloudDiskProperty(diskSubIdPropertyBean, eventValue)
    }

    override fun handleMessage(msg: Message): Boolean {
        when (msg?.what) {
            30001 ->
                if (msg.arg1 == 0) {
                    UrlRouterUtils.gotoCloudHybridActivity(msg.obj as String)
                } else {
                    ToastUtil.showToast(context, R.string.ty_add_wifi_id)
                }
            30005 -> {
                // No arg1 check here: obj is cast directly, so a reply of another type throws.
                val bean = msg.obj as DiskSubIdPropertyBean
                view.setDiskStatus(bean)
            }
            30003 -> {
                val diskCapacityBean: DiskCapacityBean
                val body = msg.obj as JSONObject
                try {
                    // The JSON is serialised and parsed again to bind it to DiskCapacityBean. A
                    // failure in parsing, date formatting or the view call is caught and silently
                    // dropped, so the view is not updated.
                    diskCapacityBean = JSONObject.parseObject(body.toJSONString(), DiskCapacityBean::class.java)
                    val serviceCloseTime = DateUtils.parseDateToString(diskCapacityBean.expireData, DateUtils.FORMAT_SHORT1)
                    view.showActivationCloudDiskCapacity(diskCapacityBean.usedCapacity, diskCapacityBean.capacity, diskCapacityBean.serviceName, serviceCloseTime)
                } catch (e: Exception) {
                }
            }
            30004 -> {
                val diskBean: DiskPropertyBean
                val body = msg.obj as JSONObject
                try {
                    diskBean = JSONObject.parseObject(body.toJSONString(), DiskPropertyBean::class.java)
                    // If propertyList is null, the !! throws inside the try, so the update is
                    // skipped without notice.
                    view.showActivationCloudDiskProperty(diskBean.usedDeviceCount.toString(), diskBean.deviceCount.toString(), diskBean.propertyList!!)
                } catch (e: Exception) {
                }
            }
            30002 -> if (msg.arg1 == 0) {
                // obj may be null here; a null status matches no branch and nothing is shown.
                val serviceStatus = msg.obj as String?
                if ("activated" == serviceStatus) {
                    view.showActivationCloudDisk()
                    // Capacity and property are fetched only for an activated service, after the
                    // view switches to its active state.
                    getCloudDiskCapacity()
                    getCloudDiskProperty()
                } else if ("nonactivated" == serviceStatus) {
                    view.showExpiredCloudDisk()
                } else if ("non-existent" == serviceStatus) {
                    view.showUnOpenedCloudDisk()
                }
            }

        }
        // Every message is also handed on to the base class after this handling.
        return super.handleMessage(msg)
    }
}
