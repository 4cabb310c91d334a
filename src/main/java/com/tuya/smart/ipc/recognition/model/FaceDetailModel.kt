/*
 * Fetches one face's record history page by page, and renames the face or deletes its records,
 * through AIBusiness for the home given by currentHomeId from the family service. Each success is
 * reported through resultSuccess with a code from the companion object. getMoreRecord keeps
 * recordList and loadedCount across calls, so repeated calls read consecutive pages of 30. Each
 * report carries every record loaded so far, not just the newest page.
 */
package com.tuya.smart.ipc.recognition.model

import android.content.Context
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.tuya.smart.android.common.utils.SafeHandler
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.ipc.recognition.bean.FaceRecordAllBean
import com.tuya.smart.ipc.recognition.business.AIBusiness
import com.tuya.smart.api.MicroContext
import com.tuya.smart.commonbiz.api.family.AbsFamilyService

class FaceDetailModel(context: Context, devId: String, handler: SafeHandler) : BaseFaceModel(context, devId, handler) {

    private val business = AIBusiness()

    /**
     * Grows with every successful getMoreRecord call and nothing here clears it, so each post
     * hands over all records fetched so far.
     */
    private val recordList = mutableListOf<FaceRecordAllBean>()
    /**
     * Offset for the next request, advanced by the parsed page size before the list is checked: 30
     * after one full page, 60 after two.
     */
    private var loadedCount = 0

    companion object {
        const val MSG_GET_MORE_FACE_SUCCESS_HAVE_MORE = 100  //已加载30的倍数,代表可能还有更多
        const val MSG_GET_MORE_FACE_SUCCESS = 101
        const val MSG_RENAME_SUCCESS = 102
        const val MSG_DELETE_FACE_RECORD_SUCCESS = 103
    }

    /**
     * Requests up to 30 records for the face id, starting at the current loadedCount offset.
     */
    fun getMoreRecord(id : String) {
        business.getRecordByFaceID(
            MicroContext.findServiceByInterface<AbsFamilyService>(AbsFamilyService::class.java.name).currentHomeId,
            id,
            0 + loadedCount,
            30,
            object : Business.ResultListener<JSONObject> {
                override fun onSuccess(businessResponse: BusinessResponse?, response: JSONObject?, s: String?) {
                    var list: List<FaceRecordAllBean>? = null
                    try {
                        // The page sits under the "datas" key; if parsing throws, list stays null
                        // and nothing is posted.
                        list = JSONArray.parseArray(response?.getString("datas"), FaceRecordAllBean::class.java)
                        loadedCount += list.size
                    } catch (e: Exception) {
                    }
                    if (list != null) {
                        recordList.addAll(list)
                        // HAVE_MORE whenever a non-zero multiple of 30 has loaded. After 30, 60
                        // or 90 HAVE_MORE is posted; after 45 or none the plain message.
                        if (loadedCount % 30 == 0 && loadedCount > 0) {
                            resultSuccess(MSG_GET_MORE_FACE_SUCCESS_HAVE_MORE, recordList)
                        } else {
                            resultSuccess(MSG_GET_MORE_FACE_SUCCESS, recordList)
                        }
                    }
                }

                override fun onFailure(businessResponse: BusinessResponse?, response: JSONObject?, s: String?) {
                }
            }
        )
    }

    fun renameFace(name : String, id : String) {
        business.renameAquaintanceFace(MicroContext.findServiceByInterface<AbsFamilyService>(AbsFamilyService::class.java.name).currentHomeId, name, id, object : Business.ResultListener<Boolean> {
            override fun onSuccess(businessResponse: BusinessResponse?, response: Boolean?, s: String?) {
                // Posts the name that was passed in, so the receiver shows the requested name
                // without reading it back from the server.
                resultSuccess(MSG_RENAME_SUCCESS, name)
            }

            override fun onFailure(businessResponse: BusinessResponse?, response: Boolean?, s: String?) {
            }
        })
    }

    fun deleteFaceRecord(faceIds : String) {
        // faceIds is sent as given; the presenter builds it as a bracketed, comma-separated
        // string. The 0 payload carries no data.
        business.deleteRecordByFaceID(MicroContext.findServiceByInterface<AbsFamilyService>(AbsFamilyService::class.java.name).currentHomeId, faceIds, object : Business.ResultListener<Boolean> {
            override fun onSuccess(businessResponse: BusinessResponse?, response: Boolean?, s: String?) {
                resultSuccess(MSG_DELETE_FACE_RECORD_SUCCESS, 0)
            }

            override fun onFailure(businessResponse: BusinessResponse?, response: Boolean?, s: String?) {
            }

        })
    }
}
