/*
 * Reads and edits the home's acquaintance faces through AIBusiness. It fetches the face list, the
 * count of unconfirmed faces and the device's AI service status, and it merges or deletes faces.
 * getServiceState uses the device id from BaseFaceModel; every other call uses currentHomeId from
 * the family service. Results reach the owner's handler through resultSuccess with the codes
 * below. getFaceList turns the server beans into FaceDetectItem rows held in one reused list.
 */
package com.tuya.smart.ipc.recognition.model

import android.content.Context
import com.alibaba.fastjson.JSONObject
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.android.common.utils.SafeHandler
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.ipc.recognition.adapter.item.FaceDetectItem
import com.tuya.smart.ipc.recognition.bean.AquaintanceFaceBean
import com.tuya.smart.ipc.recognition.bean.FaceServiceStatueBean
import com.tuya.smart.ipc.recognition.business.AIBusiness
import com.tuya.smart.api.MicroContext
import com.tuya.smart.commonbiz.api.family.AbsFamilyService

class FaceRecognitionModel(context: Context, devId: String, handler: SafeHandler) : BaseFaceModel(context, devId, handler) {
    private val business = AIBusiness()
    /**
     * Reused across getFaceList calls: each success clears and refills this same instance, so
     * anything holding a previously posted list sees the new contents.
     */
    private val faceDetectItems = arrayListOf<FaceDetectItem>()

    companion object {
        // These values overlap FaceDetailModel's codes, so a handler fed by both models tells them
        // apart by value alone.
        const val MSG_AI_GET_FACE_NUM_SUCCESS = 100
        const val MSG_AI_GET_FACE_LIST_SUCCESS = 101
        const val MSG_AI_GET_SERVICE_SUCCESS = 102
        const val MSG_AI_DELETE_FACE_SUCCESS = 104
        const val MSG_AI_MERGE_FACE_SUCCESS = 105
        const val MSG_AI_UPDATE_FACE_LIST_SUCCESS = 106

        const val TAG = "FaceRecognitionModel"
    }

    /**
     * typeId only picks the message: 0 posts MSG_AI_GET_FACE_LIST_SUCCESS and any other value
     * posts MSG_AI_UPDATE_FACE_LIST_SUCCESS, so the receiver can tell a first load from a refresh.
     */
    fun getFaceList(typeId: Int) {
        business.getAquaintanceFace(0, MicroContext.findServiceByInterface<AbsFamilyService>(AbsFamilyService::class.java.name).currentHomeId, object : Business.ResultListener<ArrayList<AquaintanceFaceBean>> {
            override fun onFailure(businessResponse: BusinessResponse?, response: ArrayList<AquaintanceFaceBean>?, s: String?) {}

            override fun onSuccess(businessResponse: BusinessResponse?, response: ArrayList<AquaintanceFaceBean>?, s: String?) {
                faceDetectItems.clear()
                // A null response leaves the list empty, and that empty list is still posted.
                response?.forEach {
                    faceDetectItems.add(it.toDetectItem())
                }
                if (typeId == 0) {
                    resultSuccess(MSG_AI_GET_FACE_LIST_SUCCESS, faceDetectItems)
                }else {
                    resultSuccess(MSG_AI_UPDATE_FACE_LIST_SUCCESS, faceDetectItems)
                }
            }
        })
    }

    fun getFaceNum() {
        business.getUnConfirmFaceCount(MicroContext.findServiceByInterface<AbsFamilyService>(AbsFamilyService::class.java.name).currentHomeId, object : Business.ResultListener<JSONObject> {
            override fun onFailure(businessResponse: BusinessResponse?, response: JSONObject?, s: String?) {}

            override fun onSuccess(businessResponse: BusinessResponse?, response: JSONObject?, s: String?) {
                // fastjson's getInteger gives null for a missing "count", and then nothing is
                // posted; a count of 0 is still posted.
                response?.getInteger("count")?.let { resultSuccess(MSG_AI_GET_FACE_NUM_SUCCESS, it) }
            }
        })
    }

    fun getServiceState() {
        business.getAIServiceStatue(deviceBean.devId, object : Business.ResultListener<FaceServiceStatueBean> {
            override fun onSuccess(businessResponse: BusinessResponse?, response: FaceServiceStatueBean?, s: String?) {
                // The bean is posted even when null, so the receiver has to handle a null payload.
                resultSuccess(MSG_AI_GET_SERVICE_SUCCESS, response)
            }

            override fun onFailure(businessResponse: BusinessResponse?, response: FaceServiceStatueBean?, s: String?) {
            }
        })
    }

    fun mergeFace(faceIds : String) {
        business.megreAquaintanceFace(MicroContext.findServiceByInterface<AbsFamilyService>(AbsFamilyService::class.java.name).currentHomeId, faceIds, object : Business.ResultListener<Boolean> {
            override fun onSuccess(businessResponse: BusinessResponse?, response: Boolean?, s: String?) {
                // 0 is a placeholder payload; the message code alone signals success.
                resultSuccess(MSG_AI_MERGE_FACE_SUCCESS, 0)
            }

            override fun onFailure(businessResponse: BusinessResponse?, response: Boolean?, s: String?) {
            }

        })
    }

    fun deleteFace(faceIds : String){
        business.deleteAquaintanceFace(MicroContext.findServiceByInterface<AbsFamilyService>(AbsFamilyService::class.java.name).currentHomeId, faceIds, object : Business.ResultListener<Boolean> {
            override fun onFailure(businessResponse: BusinessResponse?, response: Boolean?, s: String?) {
                L.i("deleteFace", "Failed")

            }

            override fun onSuccess(businessResponse: BusinessResponse?, response: Boolean?, s: String?) {
                L.i("deleteFace", "Success")
                resultSuccess(MSG_AI_DELETE_FACE_SUCCESS, 0)
            }

        })
    }

    /**
     * Every converted item starts as STATUS.UNDERMINED. Name, path, id, type and encryption are
     * copied from the bean in that order.
     */
    private fun AquaintanceFaceBean.toDetectItem(): FaceDetectItem {
        return FaceDetectItem(name, path, FaceDetectItem.STATUS.UNDERMINED, id, type, encryption)
    }
}
