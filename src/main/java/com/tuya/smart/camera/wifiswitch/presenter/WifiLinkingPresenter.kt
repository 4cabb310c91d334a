/*
 * Drives one Wi-Fi linking attempt. startLinking sends the encrypted credentials through
 * WifiLinkingModel and starts a two-minute timeout, and handleMessage reads the device's reply to
 * decide the outcome. A result of 1 means linked and 2 means failed, and both cancel the timeout
 * and tell the view. Any other result leaves the timer running, so if no deciding reply arrives
 * within WAIT_TIME, the view gets overTime and all MQTT listeners are unregistered.
 */
package com.tuya.smart.camera.wifiswitch.presenter

import android.app.Activity
import android.content.Context
import android.os.Message
import com.alibaba.fastjson.JSONObject
import com.tuya.sdk.tuyamesh.utils.L
import com.tuya.smart.android.mvp.bean.Result
import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.camera.wifiswitch.manager.WiFiSwitchManager
import com.tuya.smart.camera.wifiswitch.model.WifiLinkingModel
import com.tuya.smart.camera.wifiswitch.utils.WifiSwitchUtils
import com.tuya.smart.camera.wifiswitch.view.IWifiLinkingView
import java.util.Date
import java.util.Timer
import java.util.TimerTask

class WifiLinkingPresenter(context: Context, mView: IWifiLinkingView, devId: String) : BasePresenter(context) {

    private val context = context
    private val mView = mView
    private val devId = devId
    private val model: WifiLinkingModel
    private var tId = ""
    private var timer: Timer
    var cleared = false

    companion object {
        /**
         * 2 × 60 × 1000 = 120000 ms, which is two minutes.
         */
        const val WAIT_TIME = (2 * 60 * 1000).toLong()
        const val TAG = "WifiLinkingPresenter"
    }

    init {
        model = WifiLinkingModel(context, mHandler, devId)
        tId = WifiSwitchUtils.generateTId(devId, Date().time)
        // Each linking attempt cancels this Timer and starts its own; clearTimer cancels the
        // current one.
        timer = Timer()
    }


    // Reports a timeout if linking does not finish within WAIT_TIME
    private fun startTimeoutTimer() {
        // a cancelled Timer takes no task: each attempt gets its own
        cleared = false
        timer.cancel()
        timer = Timer()
        timer.schedule(object : TimerTask() {
            override fun run() {
                timer.cancel()
                cleared = true
                (context as Activity).runOnUiThread {
                    mView.overTime()
                    WiFiSwitchManager.unReceiverMqtt()
                }
            }
        }, WAIT_TIME)
    }

    fun startLinking(ssid: String, passwd: String) {
        model.startLinking(ssid, passwd, tId)
        // The timer starts after the request is handed to the model, so the wait is counted from
        // that point.
        startTimeoutTimer()
    }

    override fun handleMessage(msg: Message): Boolean {
        when (msg?.what) {
            WifiLinkingModel.MSG_GET_LINKING_STATUS_SUCCESS -> {
                val message = ((msg as Message).obj as Result<*>)
                L.d(TAG, "设备收到回复信息")
                // The reply is parsed against devId, and values other than 1 and 2 are ignored
                // here.
                when (WifiSwitchUtils.parseLoadConnectWifi(message.obj as JSONObject, devId)) {
                    1 -> {
                        clearTimer()
                        mView.linkSuccess()
                    }
                    2 -> {
                        clearTimer()
                        mView.linkFail()
                    }
                }
            }
        }
        return super.handleMessage(msg)
    }

    /**
     * The timer is cancelled only while cleared is false, so a repeated call, or a call after the
     * timeout has fired, does nothing.
     */
    fun clearTimer() {
        if (!cleared) {
            timer.cancel()
            cleared = true
        }
    }
}
