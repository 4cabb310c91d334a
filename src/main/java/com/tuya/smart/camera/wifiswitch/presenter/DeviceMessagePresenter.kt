/*
 * Fetches a device's Wi-Fi value through DeviceMessageModel and shows it, with a 60-second
 * timeout. getWifiValue starts the timer and then sends the request. A WifiValueBean arriving in
 * handleMessage updates the view, stops listening and cancels the timer. If the timer fires first,
 * the view shows an error and all MQTT listeners held by WiFiSwitchManager are dropped. The
 * context must be an Activity, because runOnUiThread is reached through a cast.
 */
package com.tuya.smart.camera.wifiswitch.presenter

import android.app.Activity
import android.content.Context
import android.os.Message
import com.tuya.smart.android.mvp.bean.Result
import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.camera.wifiswitch.bean.WifiValueBean
import com.tuya.smart.camera.wifiswitch.manager.WiFiSwitchManager
import com.tuya.smart.camera.wifiswitch.model.DeviceMessageModel
import com.tuya.smart.camera.wifiswitch.utils.WifiSwitchUtils
import com.tuya.smart.camera.wifiswitch.view.IDeviceMessageView
import java.util.Date
import java.util.Timer
import java.util.TimerTask

class DeviceMessagePresenter(context: Context, devId: String, mView: IDeviceMessageView) : BasePresenter(context) {

    val context = context
    val devId = devId
    private val mView = mView
    private var tId = ""
    private val model: DeviceMessageModel
    private var timer = Timer()
    /**
     * This is true once the current timeout has fired or been cancelled, and clearTimer checks it
     * before cancelling.
     */
    var cleared = false

    init {
        model = DeviceMessageModel(context, mHandler, devId)
        tId = WifiSwitchUtils.generateTId(devId, Date().time)
    }

    companion object {
        const val WAIT_TIME = (60 * 1000).toLong()
    }

    // Shows an error if no reply arrives within WAIT_TIME
    private fun startTimeoutTimer() {
        cleared = false
        // A cancelled Timer cannot schedule again, so the pending timeout is dropped and a fresh
        // Timer takes its place.
        timer.cancel()
        val newTimer = Timer()
        timer = newTimer
        timer.schedule(object : TimerTask() {
            override fun run() {
                cleared = true
                newTimer.cancel()
                (context as Activity).runOnUiThread {
                    mView.showErrorDialog()
                    WiFiSwitchManager.unReceiverMqtt()
                }
            }
        }, WAIT_TIME)
    }

    override fun handleMessage(msg: Message): Boolean {
        when (msg?.what) {
            100 -> {
                val message = ((msg as Message).obj as Result<*>)
                when (message.obj) {
                    is WifiValueBean -> {
                        mView.updateText(message.obj as WifiValueBean)
                        model.unReceiverMqtt()
                        clearTimer()
                        // A new tId for the next request, built from devId and the current time.
                        tId = WifiSwitchUtils.generateTId(devId, Date().time)
                    }
                }
            }
        }
        return super.handleMessage(msg)
    }

    fun getWifiValue() {
        startTimeoutTimer()
        model.getWifiValue(tId)
    }

    fun clearTimer() {
        if (!cleared) {
            timer.cancel()
            cleared = true
        }
    }
}
