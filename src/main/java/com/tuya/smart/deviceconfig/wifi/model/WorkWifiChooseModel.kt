/*
 * Fetches a device activation token for the current home and a router help link from the common
 * user configuration, and delivers each through optional callbacks. The home id is looked up from
 * the family micro-service only once, the first time a token is requested.
 */
package com.tuya.smart.deviceconfig.wifi.model

import com.tuya.sdk.config.presenter.TuyaActivator
import com.tuya.smart.android.user.api.ICommonConfigCallback
import com.tuya.smart.android.user.bean.CommonConfigBean
import com.tuya.smart.api.service.MicroServiceManager
import com.tuya.smart.commonbiz.api.family.AbsFamilyService
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken

class WorkWifiChooseModel {
    /**
     * Read once on first access, so this instance never sees later changes to the current home.
     */
    private val homeId: Long by lazy(HomeIdSupplier)

    fun getDevConfigToken(success: ((String)-> Unit)? = null, failure: ((String?) -> Unit)? = null) {
        TuyaActivator.getInstance().getActivatorToken(homeId, object : ITuyaActivatorGetToken {
            override fun onSuccess(token: String?) {
                // A null or empty token calls neither callback, so the caller gets no reply.
                if(!token.isNullOrEmpty()) {
                    success?.invoke(token)
                }
            }

            override fun onFailure(code: String?, error: String?) {
                failure?.invoke(error)
            }

        })
    }

    fun getExplainUrl(success:((String)->Unit)?=null) {
        TuyaHomeSdk.getUserInstance()
            .getCommonServices(object: ICommonConfigCallback {
                override fun onSuccess(configBean: CommonConfigBean?) {
                    // A null config bean calls no callback, and onError below drops errors the
                    // same way.
                    if(configBean == null) {
                        return
                    }
                    success?.invoke(configBean.router_help)
                }

                override fun onError(code: String, error: String) {
                }

            })
    }
    private object HomeIdSupplier : () -> Long {
        override fun invoke(): Long {
            // If the lookup returns null, this non-null cast throws.
            val service = MicroServiceManager.getInstance().findServiceByInterface<AbsFamilyService>(
                AbsFamilyService::class.java.name
            ) as AbsFamilyService
            return service.currentHomeId
        }
    }
}
