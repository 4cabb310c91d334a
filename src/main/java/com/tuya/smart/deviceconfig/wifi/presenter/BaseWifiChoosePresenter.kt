/*
 * Presenter for choosing a work Wi-Fi network. It asks a lazily created WorkWifiChooseModel for a
 * configuration token and forwards the result to the view. It also opens the router help link in a
 * web page through UrlRouter.
 */
package com.tuya.smart.deviceconfig.wifi.presenter

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.api.router.UrlRouter
import com.tuya.smart.deviceconfig.R
import com.tuya.smart.deviceconfig.base.extension.res2String
import com.tuya.smart.deviceconfig.wifi.contract.BaseWorkWifiChooseContract
import com.tuya.smart.deviceconfig.wifi.model.WorkWifiChooseModel

class BaseWifiChoosePresenter constructor(
        val mContext: Context,
        val mView: BaseWorkWifiChooseContract.View
): BasePresenter(), BaseWorkWifiChooseContract.Presenter {

    private val model: WorkWifiChooseModel by lazy(ModelProvider)

    override fun openExplainPage() {
        model.getExplainUrl {
            // An empty link opens nothing, so the page is built only when the model delivers a
            // non-empty string.
            if(!TextUtils.isEmpty(it)) {
                val bd = Bundle().apply {
                    putString(URI,it)
                    putString(TYPE_KEY, TYPE_VALUE)
                    putString(TITLE, R.string.feedback_faq.res2String(mContext))
                    // Stores a string resource id as an int rather than resolved text, unlike the
                    // title above.
                    putInt(LEFT_MENU_ID, R.string.complete_submit)
                    putBoolean(ENABLE_LEFT_AREA, false)
                }
                val url= UrlRouter.makeBuilder(mContext,WEB_ROUTE, bd)
                UrlRouter.execute(url)
            }
        }
    }

    override fun requestToken() {
        // The first lambda handles success and the second handles failure, so the view gets either
        // the token or the error message.
        model.getDevConfigToken({
            mView.onGetTokenSuccess(it)
        },{
            mView.onGetTokenFail(it)
        })
    }

    /**
     * Keys placed in the web page Bundle, and the route name passed to UrlRouter.
     */
    companion object{
        const val TYPE_KEY = "transition_type"
        const val TYPE_VALUE = "bottom_to_top"
        const val TITLE = "Title"
        const val URI = "Uri"
        const val LEFT_MENU_ID = "leftMenuId"
        const val ENABLE_LEFT_AREA = "enableLeftArea"
        const val WEB_ROUTE = "tuyaweb"
    }

    private object ModelProvider : () -> WorkWifiChooseModel {
        override fun invoke(): WorkWifiChooseModel {
            return WorkWifiChooseModel()
        }
    }

}
