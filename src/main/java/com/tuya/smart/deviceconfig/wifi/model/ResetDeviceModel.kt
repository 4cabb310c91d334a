/*
 * Wraps a CommonModel to fetch a device configuration token, and releases that model when this
 * model is destroyed.
 */
package com.tuya.smart.deviceconfig.wifi.model

import android.content.Context
import com.tuya.smart.android.mvp.model.BaseModel
import com.tuya.smart.deviceconfig.base.model.CommonModel

class ResetDeviceModel(ctx: Context) :
        BaseModel(ctx) {
    private val commonModel = CommonModel(ctx)

    override fun onDestroy() {
        commonModel.onDestroy()
    }

    fun getDevConfigToken(
        success: ((String?) -> Unit)?=null,
        failure: ((String?) -> Unit)?=null
    ) {
        // Both callbacks default to null and are passed through unchanged.
        commonModel.getDevConfigToken(success, failure)
    }

}
