/*
 * Asks the cloud-disk backend for two things, a cloud storage page URL and a service status, and
 * reports each outcome to the presenter side as a message posted on the shared SafeHandler.
 * Message code 30001 carries the URL result and 30002 the status result. The second argument is 1
 * in every failure path and 0 together with a payload on success. One CloudDiskBusiness instance
 * serves all requests until onDestroy releases it; after that every request method quietly does
 * nothing.
 */
package com.tuya.smart.ipc.camera.clouddisk.model

import android.content.Context
import android.text.TextUtils

import com.alibaba.fastjson.JSONObject
import com.tuya.smart.android.common.utils.SafeHandler
import com.tuya.smart.android.mvp.model.BaseModel
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.camera.base.bean.CloudUrlBean
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.ipc.camera.clouddisk.business.CloudDiskBusiness
import com.tuya.smart.sdk.bean.DeviceBean

import java.util.ArrayList
import java.util.Locale

import com.tuya.smart.api.MicroContext
import com.tuya.smart.commonbiz.api.family.AbsFamilyService
import unnamed.MessageFactory

class CameraCloudDiskManagerModel(context: Context, handler: SafeHandler, private var deviceId: String) : BaseModel(context, handler), ICameraCloudDiskManagerModel {
    /**
     * Looked up once, when the object is built. A device that is missing at that moment stays
     * null, and every later URL request then fails.
     */
    private var deviceBean: DeviceBean? = TuyaHomeSdk.getDataInstance().getDeviceBean(deviceId)
    /**
     * Sent to queryCloudStorageServiced as the storage type argument.
     */
    val NVR_TYPE = "nvrStor"
    private var cloudDiskBusiness: CloudDiskBusiness? = CloudDiskBusiness()

    /**
     * param is an optional path segment added after the domain. A null or empty list in the
     * callback posts no message at all, so the caller gets no reply in that case.
     */
    override fun getCloudStorageUrl(param: String) {
        cloudDiskBusiness?.getCloudStorageUrl(object : Business.ResultListener<ArrayList<CloudUrlBean>> {
            override fun onFailure(bizResponse: BusinessResponse?, queryUrlBeanList: ArrayList<CloudUrlBean>?, s: String?) {
                mHandler.sendMessage(MessageFactory.createMessage(30001, 1))
            }

            override fun onSuccess(bizResponse: BusinessResponse?, queryUrlBeanList: ArrayList<CloudUrlBean>?, s: String?) {
                queryUrlBeanList?.let {
                    // Uses the appDomain of the first entry whose key is "ipc". With no such entry
                    // the base is an empty string, so the URL that results has no scheme or host.
                    var url = when {
                        "ipc" == it.find { it.key == "ipc" }?.key -> {
                            "https://" + it.find { it.key == "ipc" }?.appDomain
                        }
                        else -> {
                            ""
                        }
                    }
                    if (!TextUtils.isEmpty(param)) {
                        url = "$url/$param"
                    }
                    if (null != deviceBean) {
                        // The device uuid fills both instanceId and deviceId. lang is the
                        // two-letter default locale language, and homeId comes from the family
                        // service found through MicroContext.
                        val urlParam = "?instanceId=" + deviceBean?.uuid + "&deviceId=" + deviceBean?.uuid + "&lang=" + Locale.getDefault().language + "&homeId=" + MicroContext.findServiceByInterface<AbsFamilyService>(AbsFamilyService::class.java.name).currentHomeId
                        url += urlParam
                        mHandler.sendMessage(MessageFactory.createMessage(30001, 0, url))
                    } else {
                        mHandler.sendMessage(MessageFactory.createMessage(30001, 1))
                    }
                }
            }
        })
    }

    /**
     * Passes the whole response JSONObject on unchanged, which may be null, with no field
     * extraction.
     */
    override fun getCloudDiskServiceStatus() {
        cloudDiskBusiness?.queryCloudStorageServiced(deviceId, NVR_TYPE, object : Business.ResultListener<JSONObject> {
            override fun onFailure(bizResponse: BusinessResponse?, jsonObject: JSONObject?, s: String?) {
                mHandler.sendMessage(MessageFactory.createMessage(30002, 1))
            }

            override fun onSuccess(bizResponse: BusinessResponse?, jsonObject: JSONObject?, s: String?) {
                try {
                    mHandler.sendMessage(MessageFactory.createMessage(30002, 0, jsonObject))
                } catch (e: Exception) {
                    mHandler.sendMessage(MessageFactory.createMessage(30002, 1))
                }
            }
        })
    }


    /**
     * Setting the field to null turns every later request into a no-op through the ?. calls, so no
     * callbacks come after destruction.
     */
    override fun onDestroy() {
        cloudDiskBusiness?.onDestroy()
        cloudDiskBusiness = null
    }
}
