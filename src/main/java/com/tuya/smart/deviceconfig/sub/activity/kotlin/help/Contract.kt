/*
 * Groups the view, model and presenter interfaces of the help-list screen. The presenter takes a
 * gateway id, the model takes a numeric capability, and the view receives the list or a message.
 */
package com.tuya.smart.deviceconfig.sub.activity.kotlin.help

import com.tuya.smart.deviceconfig.base.bean.CategoryLevelThirdBean

interface Contract {

    interface View {

        fun onQueryListSuccess(list: List<CategoryLevelThirdBean>)

        fun showToast(msg: String)
    }

    interface Model {
        fun getList(): MutableList<CategoryLevelThirdBean>

        fun queryList(capability: Int)

    }

    interface Presenter {
        fun queryList(gatewayId: String)
    }
}
