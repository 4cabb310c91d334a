package com.tuya.smart.deviceconfig.wifi.model

import android.content.Context
import com.tuya.smart.android.mvp.model.BaseModel
import com.tuya.smart.deviceconfig.base.model.CommonModel
import unnamed.UnitValue

class ResetDeviceModel(ctx: Context) :
        BaseModel(ctx) {
    private val commonModel = CommonModel(ctx)

    /**
     * Destroying this model also destroys the CommonModel it holds.
     */
    override fun onDestroy() {
        commonModel.onDestroy()
    }

    fun getDevConfigToken(
        success: ((String) -> UnitValue)?=null,
        failure: ((String) -> UnitValue)?=null
    ) {
        commonModel.getDevConfigToken(success, failure)
    }

}
