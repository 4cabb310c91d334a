/*
 * Drives the help-list query. It shows a loading indicator, picks a capability value from the
 * gateway's product, asks the model, and turns the model's handler messages into view calls. Both
 * result paths hide the indicator before updating the view.
 */
package com.tuya.smart.deviceconfig.sub.activity.kotlin.help

import android.content.Context
import android.os.Message
import com.tuya.smart.android.mvp.bean.Result
import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.deviceconfig.R
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.sdk.bean.ProductBean
import com.tuya.smart.utils.ProgressUtil

class SubDeviceConfigHelpListPresenter(private val context: Context, private val view: Contract.View) : BasePresenter(), Contract.Presenter {

    /**
     * The model is given mHandler from BasePresenter to report its results.
     */
    private val model: SubDeviceConfigHelpListModel = SubDeviceConfigHelpListModel(context, mHandler)

    override fun queryList(gatewayId: String) {
        ProgressUtil.showLoading(context, R.string.loading)
        val deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(gatewayId)
        val productBean: ProductBean? = deviceBean?.productBean
        if (null != productBean) {
            val capability: Int = productBean.capability
            // Products with capability 0x1001, 0x1002 or 0x1003 query 0x1000, and any other
            // product queries 0x4000. A gateway with no device or no product also falls back to
            // 0x1000.
            if (capability == 0x1001 || capability == 0x1002 || capability == 0x1003) {
                model.queryList(0x1000)
            } else {
                model.queryList(0X4000)
            }
        } else {
            model.queryList(0x1000)
        }
    }

    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            SubDeviceConfigHelpListModel.GET_LIST_SUCCESS -> {
                ProgressUtil.hideLoading()
                // The view receives the model's cached list itself, since the success message
                // carries no data.
                view.onQueryListSuccess(model.getList())
            }
            SubDeviceConfigHelpListModel.GET_LIST_FAILED -> {
                ProgressUtil.hideLoading()
                // The failure message's obj is expected to be a Result, and its error text is
                // shown as a toast.
                val result: Result<*> = msg.obj as Result<*>
                view.showToast(result.error)
            }
        }
        // Every message is reported as handled, including unknown codes.
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // The model is destroyed after the base presenter's own teardown.
        model.onDestroy()
    }
}
