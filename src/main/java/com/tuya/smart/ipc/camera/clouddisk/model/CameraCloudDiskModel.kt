/*
 * Loads cloud-disk data for one device from CloudDiskBusiness: the storage page URL, the disk
 * properties, the capacity and the service status. It can also switch a child node on or off. Each
 * request is asynchronous, and its callback posts a message on the shared SafeHandler: code 30001
 * for the URL, 30002 for status, 30003 for capacity, 30004 for properties and 30005 for a node
 * switch. The second argument is 1 on failure and 0 on success, with a payload. The device bean
 * and the business object are made at construction. onDestroy clears the business object, so later
 * calls do nothing.
 */
package com.tuya.smart.ipc.camera.clouddisk.model

import android.content.Context

import com.alibaba.fastjson.JSONObject
import com.tuya.smart.android.common.utils.SafeHandler
import com.tuya.smart.android.mvp.model.BaseModel
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.camera.base.bean.CloudUrlBean
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.ipc.camera.clouddisk.bean.DiskSubIdPropertyBean
import com.tuya.smart.ipc.camera.clouddisk.business.CloudDiskBusiness
import com.tuya.smart.sdk.bean.DeviceBean

import java.util.ArrayList
import java.util.Locale

import com.tuya.smart.api.MicroContext
import com.tuya.smart.commonbiz.api.family.AbsFamilyService
import unnamed.MessageFactory

class CameraCloudDiskModel(context: Context, handler: SafeHandler, private var deviceId: String) : BaseModel(context, handler), ICameraCloudDiskModel {
    /**
     * Resolved once from deviceId. If it is null, every URL request reports failure.
     */
    private var deviceBean: DeviceBean? = TuyaHomeSdk.getDataInstance().getDeviceBean(deviceId)
    val NVR_TYPE = "nvrStor"
    private var cloudDiskBusiness: CloudDiskBusiness? = CloudDiskBusiness()

    /**
     * Unlike the manager model, this request takes no path segment; the query string follows the
     * domain directly. A null list posts no message.
     */
    override fun getCloudStorageUrl() {
        cloudDiskBusiness?.getCloudStorageUrl(object : Business.ResultListener<ArrayList<CloudUrlBean>> {
            override fun onFailure(bizResponse: BusinessResponse?, queryUrlBeanList: ArrayList<CloudUrlBean>?, s: String?) {
                mHandler.sendMessage(MessageFactory.createMessage(30001, 1))
            }

            override fun onSuccess(bizResponse: BusinessResponse?, queryUrlBeanList: ArrayList<CloudUrlBean>?, s: String?) {
                var url = ""
                queryUrlBeanList?.let {
                    // The loop stops at the first "ipc" entry. If none matches, url stays empty
                    // and only the query string is sent.
                    for (cloudUrlBean in queryUrlBeanList) {
                        if ("ipc" == cloudUrlBean.key) {
                            url = "https://" + cloudUrlBean.appDomain
                            break
                        }
                    }
                    if (null != deviceBean) {
                        // uuid appears twice, as instanceId and deviceId, followed by the default
                        // locale language and the current home id from the family service.
                        val urlParam = "?instanceId=" + deviceBean?.uuid + "&deviceId=" + deviceBean?.uuid + "&lang=" + Locale.getDefault().language + "&homeId=" + MicroContext.findServiceByInterface<AbsFamilyService>(AbsFamilyService::class.java.name).currentHomeId
                        url = url + urlParam
                        mHandler.sendMessage(MessageFactory.createMessage(30001, 0, url))
                    } else {
                        mHandler.sendMessage(MessageFactory.createMessage(30001, 1))
                    }
                }
            }
        })
    }

    /**
     * Posts the raw response object under 30004 without parsing it.
     */
    override fun getCloudDiskProperty() {
        cloudDiskBusiness?.getCloudDiskProperty(deviceId, object : Business.ResultListener<JSONObject> {
            override fun onFailure(bizResponse: BusinessResponse?, jsonObject: JSONObject?, s: String?) {
                mHandler.sendMessage(MessageFactory.createMessage(30004, 1))
            }

            override fun onSuccess(bizResponse: BusinessResponse?, jsonObject: JSONObject?, s: String?) {
                mHandler.sendMessage(MessageFactory.createMessage(30004, 0, jsonObject))
            }
        })
    }

    /**
     * Posts the raw response object under 30003 without parsing it.
     */
    override fun getCloudDiskCapacity() {
        cloudDiskBusiness?.getCloudDiskCapacity(deviceId, object : Business.ResultListener<JSONObject> {
            override fun onFailure(bizResponse: BusinessResponse?, jsonObject: JSONObject?, s: String?) {
                mHandler.sendMessage(MessageFactory.createMessage(30003, 1))
            }

            override fun onSuccess(bizResponse: BusinessResponse?, jsonObject: JSONObject?, s: String?) {
                mHandler.sendMessage(MessageFactory.createMessage(30003, 0, jsonObject))
            }
        })
    }

    /**
     * Only the "ServedStatus" string is forwarded. It is null when the field or the whole response
     * is absent.
     */
    override fun getCloudDiskServiceStatus() {
        cloudDiskBusiness?.queryCloudStorageServiced(deviceId, NVR_TYPE, object : Business.ResultListener<JSONObject> {
            override fun onFailure(bizResponse: BusinessResponse?, jsonObject: JSONObject?, s: String?) {
                mHandler.sendMessage(MessageFactory.createMessage(30002, 1))
            }

            override fun onSuccess(bizResponse: BusinessResponse?, jsonObject: JSONObject?, s: String?) {
                try {
                    val btnStatus = jsonObject?.getString("ServedStatus")
                    mHandler.sendMessage(MessageFactory.createMessage(30002, 0, btnStatus))
                } catch (e: Exception) {
                    mHandler.sendMessage(MessageFactory.createMessage(30002, 1))
                }

            }
        })
    }

    /**
     * Targets the node by diskSubIdPropertyBean.nodeId. The same bean instance is posted back in
     * both outcomes, so the receiver can tell which node the result belongs to.
     */
    override fun setCloudDiskProperty(diskSubIdPropertyBean: DiskSubIdPropertyBean, openStatus: Boolean) {
        cloudDiskBusiness?.setCloudDiskChildSatus(deviceId, diskSubIdPropertyBean.nodeId, openStatus, object : Business.ResultListener<JSONObject> {
            override fun onFailure(bizResponse: BusinessResponse?, jsonObject: JSONObject?, s: String?) {
                // On failure the bean goes back unchanged, so its openStatus still holds the state
                // from before the request.
                mHandler.sendMessage(MessageFactory.createMessage(30005, 1, diskSubIdPropertyBean))
            }

            override fun onSuccess(bizResponse: BusinessResponse?, jsonObject: JSONObject?, s: String?) {
                // The bean is changed in place only after the server accepts, so the caller's own
                // reference shows the new state too.
                diskSubIdPropertyBean.openStatus = openStatus
                // The server's "errorCode" string is stored on the bean, or null if the response
                // lacks it, even though the outcome is reported as success.
                var responseCode = jsonObject?.getString("errorCode")
                diskSubIdPropertyBean.errorLocalCode = responseCode
                mHandler.sendMessage(MessageFactory.createMessage(30005, 0, diskSubIdPropertyBean))
            }
        })
    }

    /**
     * Releases the business object; the null field makes all later request methods no-ops.
     */
    override fun onDestroy() {
        cloudDiskBusiness?.onDestroy()
        cloudDiskBusiness = null
    }
}
