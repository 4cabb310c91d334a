/*
 * Deletes message-center motion messages without creating any media player. deleteMessage hands
 * the ids to a CameraMessageBusiness created at construction and posts the outcome to the handler
 * as message 11005. onDestroy releases that business object.
 */
package com.tuya.smart.ipc.messagecenter.model

import android.content.Context

import com.tuya.smart.android.common.utils.SafeHandler
import com.tuya.smart.android.mvp.model.BaseModel
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.ipc.messagecenter.business.CameraMessageBusiness

import unnamed.MessageFactory

class CameraPhotoModel (
    context: Context,
    safeHandler: SafeHandler
) : BaseModel(context, safeHandler) {
    private val business: CameraMessageBusiness

    init {
        business = CameraMessageBusiness()
    }

    /**
     * Posts 0 on success and 1 on failure. The Boolean result from the business call is not
     * forwarded.
     */
    fun deleteMessage(ids: String) {
        business.deleteMotionMessageList(ids, object : Business.ResultListener<Boolean?> {
            override fun onSuccess(
                bizResponse: BusinessResponse,
                result: Boolean?,
                apiName: String?
            ) {
                mHandler.sendMessage(
                    MessageFactory.create<Any?>(
                        11005, 0
                    )
                )
            }

            override fun onFailure(
                bizResponse: BusinessResponse,
                result: Boolean?,
                apiName: String?
            ) {
                mHandler.sendMessage(
                    MessageFactory.create<Any?>(
                        11005, 1
                    )
                )
            }
        })
    }

    override fun onDestroy() {
        business.onDestroy()
    }
}
