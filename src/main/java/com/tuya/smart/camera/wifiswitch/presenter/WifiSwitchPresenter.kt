/*
 * Loads the list of Wi-Fi networks a device can see and passes it to the view. The first request
 * is sent as soon as the presenter is constructed.
 */
package com.tuya.smart.camera.wifiswitch.presenter

import android.content.Context
import android.os.Message
import com.alibaba.fastjson.JSONObject
import com.tuya.smart.android.mvp.bean.Result
import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.camera.wifiswitch.model.WifiSwitchModel
import com.tuya.smart.camera.wifiswitch.utils.WifiSwitchUtils
import com.tuya.smart.camera.wifiswitch.view.IWifiSwitchView
import java.util.Date

class WifiSwitchPresenter(context: Context, mView: IWifiSwitchView, devId: String) : BasePresenter(context) {
    private val mView = mView
    val devId = devId
    private var tId = ""
    private val model: WifiSwitchModel

    init {
        model = WifiSwitchModel(context, mHandler, devId)
        tId = WifiSwitchUtils.generateTId(devId, Date().time)
        // init calls getWifiList only after model and tId are set, because the request needs both.
        getWifiList()
    }

    fun getWifiList() {
        model.getWifiList(tId)
    }

    override fun handleMessage(msg: Message): Boolean {
        when (msg?.what) {
            WifiSwitchModel.MSG_GET_LIST_SUCCESS -> {
                val message = ((msg as Message).obj as Result<*>)
                val list = WifiSwitchUtils.parseLoadGetListJson(message.obj as JSONObject)
                // Only a non-null parsed list updates the view and renews tId. If parsing returns
                // null, the old tId is kept for the next getWifiList.
                list?.let {
                    mView.updateList(list)
                    tId = WifiSwitchUtils.generateTId(devId, Date().time)
                }

            }
        }
        return super.handleMessage(msg)
    }
}
