/*
 * Requests a device pairing token for the configured home from the activator and passes the result
 * to optional callbacks.
 */
package com.tuya.smart.deviceconfig.base.model

import android.content.Context
import com.tuya.sdk.config.presenter.TuyaActivator
import com.tuya.smart.android.mvp.model.BaseModel
import com.tuya.smart.deviceconfig.constant.ConfigConstant
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken

/**
 * @suppress
 * @description: 设备配网基础Model
 */
internal class CommonModel(ctx: Context):BaseModel(ctx) {
    override fun onDestroy() {

    }

    fun getDevConfigToken(successCallback:((tokenStr:String?)->Unit)? = null,failureCallback:((String?)->Unit)? = null){
        TuyaActivator.getInstance().getActivatorToken(ConfigConstant.getHomeId(),object : ITuyaActivatorGetToken{
            override fun onSuccess(tokenStr: String?) {
                // A null or empty token calls neither callback, so the caller gets no result at
                // all in that case.
                if (!tokenStr.isNullOrEmpty()) successCallback?.invoke(tokenStr)
            }

            override fun onFailure(errorCode: String?, errorMsg: String?) {
                // Only the message reaches the caller; the error code is not passed on.
                failureCallback?.invoke(errorMsg)
            }
        })
    }
}
