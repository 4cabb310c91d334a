/*
 * Handles user actions on found devices: binding one through the host model, resetting entries
 * marked deviceType 1 and removing recorded ZigBee sub-devices. Bind results arrive as messages;
 * success fills the shared success list and opens the completion page, while failure shows the
 * error as a toast.
 */
package com.tuya.smart.deviceconfig.searchv2.presenter

import android.content.Context
import android.os.Message
import com.tuya.smart.android.mvp.bean.Result
import com.tuya.smart.deviceconfig.base.bean.DeviceScanConfigBean
import com.tuya.smart.deviceconfig.searchv2.Contract
import com.tuya.smart.sdk.bean.DeviceBean
import com.tuya.smart.utils.ToastUtil
import java.util.ArrayList

internal class DeviceOperatePresenter(mContext: Context, mView: Contract.View, mHost: Contract.HostPresenter) :
        Contract.SubPresenter(mContext, mView, mHost), Contract.DeviceOperatePresenter {

    private val model = mHost.mModel
    private val devMap = mHost.mDevMap
    /**
     * Only resetDeviceToggle clears this; once it is false, neither resetDevice nor onDestroy
     * resets anything.
     */
    private var resetEnabled = true

    override fun bindNewDevice(bean: DeviceScanConfigBean?) {
        bean ?: return
        // A bean that already carries an error response skips binding and goes straight to
        // completion page 1.
        if(bean.errorRespBean != null){
            mHost.openCompletePage(1)
        }else{
            mView.showLoading()
            val deviceBean = bean.deviceBean
            model.bindNewConfigDevice(deviceBean)
        }

    }

    override fun handleMessage(msg: Message): Boolean {
        val result = msg.obj as Result<*>
        // hideLoading in both handlers balances the showLoading in bindNewDevice.
        when (msg.what) {
            144 -> {
                (result.obj as? DeviceBean)?.let { onBindSuccess(it) }
            }
            145 -> {
                result.error?.let { showBindError(it) }
            }
        }
        return true
    }

    override fun resetDevice() {
        if (resetEnabled) {
            val tokenList = ArrayList<String>()
            val gwIdList = ArrayList<String>()
            // tokenList and gwIdList stay index-aligned because a missing token or device id is
            // added as an empty string, not skipped.
            devMap.values.forEach {
                if(it.deviceType == 1){
                    val token = it.activeTokenBean?.token?:""
                    tokenList.add(token)
                    val devId = it.deviceBean?.devId?:""
                    gwIdList.add(devId)
                }
            }
            model.resetDevices(tokenList, gwIdList)
        }

    }

    override fun removeSubDevices() {
        mHost.mBindSubDevices.forEach {
            model.removeSubDevice(it)
        }
    }

    override fun onDestroy() {
        resetDevice()
    }

    override fun resetDeviceToggle() {
        resetEnabled = false
    }

    private fun onBindSuccess(bean: DeviceBean) {
        mView.hideLoading()
        mHost.mConfigSuccessDevices.clear()
        mHost.mConfigSuccessDevices.add(bean)
        mHost.openCompletePage(1)
    }

    private fun showBindError(error: String) {
        mView.hideLoading()
        ToastUtil.shortToast(mContext, error)
    }

}
