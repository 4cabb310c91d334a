/*
 * Model that passes device resets to a ConfigBusiness, which is created lazily on first use and
 * released when the model is destroyed.
 */
package com.tuya.smart.deviceconfig.auto.model

import android.content.Context
import com.tuya.smart.android.common.utils.SafeHandler
import com.tuya.smart.android.mvp.model.BaseModel
import com.tuya.smart.deviceconfig.base.busniess.ConfigBusiness

class ScanConfigDeviceModel(ctx: Context, handler: SafeHandler) : BaseModel(ctx, handler) {

    /**
     * 配网业务
     */
    private val businessLazy = lazy { ConfigBusiness() }

    /**
     * 开始重置设备
     *
     * @param tokens 配网token
     * @param devList 待重置的设备id列表
     */
    fun resetDevice(tokens: List<String>, devList: List<String>) {
        getConfigBusiness().resetDevice(tokens, devList)
    }

    override fun onDestroy() {
        // If resetDevice was never called, this creates a ConfigBusiness only to destroy it.
        getConfigBusiness().onDestroy()
    }

    /**
     * 获取配网业务
     */
    private fun getConfigBusiness(): ConfigBusiness {
        return businessLazy.value
    }

}
