/*
 * Fetches category entries for a capability value and reports the outcome to the handler given at
 * construction. On success the entries are cached in resultList, and GET_LIST_SUCCESS is sent with
 * no payload, so readers call getList afterwards. On failure, GET_LIST_FAILED carries the business
 * error code and message instead.
 */
package com.tuya.smart.deviceconfig.sub.activity.kotlin.help

import android.content.Context
import com.tuya.smart.android.common.utils.SafeHandler
import com.tuya.smart.android.mvp.model.BaseModel
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.deviceconfig.base.bean.CategoryLevelThirdBean
import com.tuya.smart.deviceconfig.base.busniess.ConfigBusiness

class SubDeviceConfigHelpListModel(ctx: Context, handler: SafeHandler) : BaseModel(ctx, handler), Contract.Model {

    companion object {
        const val GET_LIST_SUCCESS = 0
        const val GET_LIST_FAILED = 1
    }

    private val resultList = ArrayList<CategoryLevelThirdBean>()
    private val configBusiness by lazy { ConfigBusiness() }

    /**
     * Returns the live cached list, not a copy. A later successful query replaces its contents.
     */
    override fun getList(): ArrayList<CategoryLevelThirdBean> {
        return resultList
    }

    override fun queryList(capability: Int) {
        configBusiness.requestCategoryLevel1ByCap(capability, object : Business.ResultListener<ArrayList<CategoryLevelThirdBean>> {
            override fun onFailure(bizResponse: BusinessResponse?, list: ArrayList<CategoryLevelThirdBean>?, bizErrorMsg: String?) {
                resultError(GET_LIST_FAILED, bizResponse?.errorCode, bizResponse?.errorMsg)
            }

            override fun onSuccess(bizResponse: BusinessResponse?, list: ArrayList<CategoryLevelThirdBean>, result: String?) {
                // Clearing first makes each success replace the cache rather than append to it.
                resultList.clear()
                resultList.addAll(list)
                resultSuccess(GET_LIST_SUCCESS, null)
            }

        })
    }


    override fun onDestroy() {
        // Releases the business object's pending work when the presenter is destroyed.
        configBusiness.onDestroy()
    }
}
