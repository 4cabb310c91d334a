/*
 * Drives the Wi-Fi pairing progress screen: startConfig hands SSID, password and token to
 * DeviceWifiBindModel in EZ, AP or BLE_WIFI mode, then starts a 300 ms timer that turns elapsed
 * time into a 0–100 progress value. The model reports back through mHandler, and handleMessage
 * routes code 1 and 2 to step views, 3 to success and 4 to failure. One-shot flags stop any step
 * or the failure page from being triggered twice. Success and the timer reaching 100 both shut the
 * scheduler down. Failures go through a per-mode handler that picks a page from the error code and
 * finishes the current activity.
 */
package com.tuya.smart.deviceconfig.wifi.presenter

import com.tuya.smart.deviceconfig.base.presenter.WifiChooseFragmentPresenter
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Message
import com.tuya.smart.android.mvp.bean.Result
import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.deviceconfig.base.activity.ConfigAllDMSActivity
import com.tuya.smart.deviceconfig.base.eventbus.sender.TuyaConfigEventSender
import com.tuya.smart.deviceconfig.base.extension.encryptSpString
import com.tuya.smart.deviceconfig.base.extension.finishActivity
import com.tuya.smart.deviceconfig.bluetooth.enum_.BleWifiOrAPErrorCode
import com.tuya.smart.deviceconfig.constant.ConfigConstant
import com.tuya.smart.deviceconfig.constant.ConfigModeEnum
import com.tuya.smart.deviceconfig.searchv2.util.runOnUiThread
import com.tuya.smart.deviceconfig.wifi.activity.WorkWifiChooseActivity
import com.tuya.smart.deviceconfig.wifi.contract.ConfigProgressContract
import com.tuya.smart.deviceconfig.wifi.model.DeviceWifiBindModel
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.sdk.TuyaSdk
import unnamed.CacheStore
import unnamed.PanelUiLoader
import unnamed.PanelCloseEvent
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

class ConfigProgressPresenter(val mContext: Context, val mView: ConfigProgressContract.View) : BasePresenter(), ConfigProgressContract.Presenter {

    /**
     * Single-thread scheduler for the progress task; once it is shut down, periodic ticks stop and
     * any later schedule call on it is rejected.
     */
    private val scheduler = Executors.newScheduledThreadPool(1)
    /**
     * The model is given the presenter's mHandler, and its results come back as the messages
     * handled in handleMessage.
     */
    private val wifiBindModel = DeviceWifiBindModel(mContext, mHandler)

    /**
     * Mode of the current attempt; handleFailureByMode picks the failure handler from it.
     */
    private var configMode = ConfigModeEnum.EZ
    private var mStartConfigTime = 0L

    /**
     * One-shot flags: each view step and the failure page are triggered at most once, even if the
     * same message or a timeout arrives again.
     */
    private var stepOneShown = false
    private var stepTwoShown = false
    private var stepThreeShown = false
    private var failureHandled = false

    /**
     * Set by onDestroy so that a timer tick already posted to the UI thread does not open a
     * failure page after teardown.
     */
    private var mIsDestroy = false

    companion object {
        /**
         * Seconds; passed as the EZ and AP timeout and used as the 100% point of the progress bar.
         */
        const val TIMEOUT = 120L

        /**
         * Error codes grouped by the page they lead to; the AP and BLE_WIFI handlers check these
         * three sets in order, and a code in none of them goes to the generic page.
         */
        val otherFailSet = hashSetOf(
                BleWifiOrAPErrorCode.FORM_ERROR.errorCode,
                BleWifiOrAPErrorCode.CANNOT_NOT_CONNECT_ROUTER.errorCode,
                BleWifiOrAPErrorCode.CONNOT_NOT_CONNECT_CLOUDY.errorCode,
                BleWifiOrAPErrorCode.DHCP_DISPATCH_FAIL.errorCode)

        val routerFailSet = hashSetOf(BleWifiOrAPErrorCode.NOT_FOUND_ROUTER.errorCode)

        val passwordErrorFailSet = hashSetOf(BleWifiOrAPErrorCode.WIFI_PASSWORD_ERROR.errorCode)

    }

    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            1 -> showStepOne()

            2 -> showStepTwo()

            3 -> {
                // Success carries the device id in Result.obj; a missing or non-String value
                // becomes null.
                val devId = (msg.obj as? Result<*>)?.obj as? String
                handleSuccess(devId)
            }

            4 -> {
                // Failure carries the code in Result.errorCode; a null code leads to the timeout
                // page in AP and BLE_WIFI and to the EZ failure page in EZ.
                val errorCode = (msg.obj as? Result<*>)?.errorCode as? String
                onConfigFailed(errorCode)
            }
        }
        // Every message is reported as handled, including unknown codes.
        return true
    }

    override fun startConfig(ssid: String, pass: String, token: String, bssid: String?, mode: ConfigModeEnum) {
        configMode = mode
        // Only EZ, AP and BLE_WIFI are accepted; BLE_WIFI also gets the bssid but no timeout
        // argument.
        when (mode) {
            ConfigModeEnum.EZ -> wifiBindModel.startEZConfig(ssid, pass, token, TIMEOUT)
            ConfigModeEnum.AP -> wifiBindModel.startAPConfig(ssid, pass, token, TIMEOUT)
            ConfigModeEnum.BLE_WIFI -> wifiBindModel.startBleWifiConfig(ssid, pass, token, bssid)
            else -> throw IllegalArgumentException("wrong config mode")
        }
        // The timer starts only after the model call returns without throwing.
        startProgressTimer()
    }

    override fun stopConfig() {
        wifiBindModel.stopConfig()
    }

    override fun onDestroy() {
        super.onDestroy()
        mIsDestroy = true
        scheduler.shutdown()
        wifiBindModel.onDestroy()
    }

    private fun showStepOne() {
        if (!stepOneShown) {
            stepOneShown = true
            mView.updateToStepOne()
        }
    }

    private fun showStepTwo() {
        if (!stepTwoShown) {
            stepTwoShown = true
            mView.updateToStepTwo()
        }
    }

    private fun handleSuccess(devId: String?) {
        // A first success moves the view to step three, loads the device panel and saves the
        // password; a repeat success only sends the success-update event.
        if (!stepThreeShown) {
            stepThreeShown = true
            mView.updateToStepThree()
            // The panel loads only when the SDK data cache already holds a device bean for devId.
            TuyaHomeSdk.getDataInstance().getDeviceBean(devId)?.also {
                PanelUiLoader.getInstance().loadPanel(it.ui, it.uiType, it.uiPhase, it.devId, -1, 3)
            }
            val aesKey = ConfigConstant.getCurrentPass()
            // The current password is passed to encryptSpString with S_PS_AES_KEY, under a name
            // made of the fixed prefix plus the current SSID, so each network gets its own entry.
            aesKey.encryptSpString(WifiChooseFragmentPresenter.S_PS_AES_KEY, "TY_WIFI_PASSWD${ConfigConstant.getCurrentSsid()}")
        } else {
            TuyaConfigEventSender.sendDevConfigSuccessUpdate()
        }
        // Stops the progress task so it cannot reach 100 and report a timeout after success.
        scheduler.shutdown()
    }

    private fun onConfigFailed(errorCode: String?) {
        handleFailureByMode(errorCode)
    }

    private fun startProgressTimer() {
        mStartConfigTime = System.currentTimeMillis()
        // Runs at once and then every 300 ms, measuring from mStartConfigTime rather than counting
        // ticks.
        scheduler.scheduleAtFixedRate(Runnable {
            // elapsed time as a percentage of TIMEOUT seconds
            val costSeconds = (System.currentTimeMillis() - mStartConfigTime) / 10
            // Integer division: after 60,000 ms, 6000 / 120 gives 50; at 120,000 ms the result
            // reaches 100.
            var progress = costSeconds / TIMEOUT
            runOnUiThread {
                // Reaching 100 caps the value, stops further ticks and treats the attempt as a
                // timeout with a null error code, unless the presenter was destroyed.
                if (progress >= 100) {
                    progress = 100
                    mView.updateProgress(progress)
                    scheduler.shutdown()
                    if (!mIsDestroy) {
                        handleFailureByMode(null)
                    }
                } else {
                    mView.updateProgress(progress)
                }
            }
        }, 0, 300, TimeUnit.MILLISECONDS)
    }

    private fun handleFailureByMode(errorCode: String?) {
        // The checks are separate, but configMode holds one value, so at most one handler runs;
        // any other mode does nothing here.
        if (configMode == ConfigModeEnum.EZ) {
            handleEzFailure(errorCode)
        }
        if (configMode == ConfigModeEnum.AP) {
            handleApFailure(errorCode)
        }
        if (configMode == ConfigModeEnum.BLE_WIFI) {
            handleBleWifiFailure(errorCode)
        }
    }

    private fun handleEzFailure(errorCode: String?) {
        // Code 1007 is not treated as a failure: it only marks step one and leaves the activity
        // open.
        if ("1007" == errorCode) {
            showStepOne()
        } else {
            // On the first failure, raises the stored EZ failure count by one and opens the EZ
            // failure page with both help URLs, each blank when no bean or display is set.
            if (!failureHandled) {
                failureHandled = true
                val mLevelThirdBean = ConfigConstant.getLevelThirdBean()
                CacheStore.putInt(
                    "EZ_CONFIG_FAILURE_KEY",
                    CacheStore.getInt("EZ_CONFIG_FAILURE_KEY") + 1
                )
                val apHelpUrl = mLevelThirdBean?.display?.apHelpUrl ?: ""
                val ezHelpUrl = mLevelThirdBean?.display?.ezHelpUrl ?: ""
                mView.jumpToEZFailurePage(apHelpUrl,ezHelpUrl)
            }
            // Finishes the activity on every non-1007 failure, even when the failure page was
            // already shown.
            mContext.finishActivity()
        }
    }

    private fun handleApFailure(errorCode: String?) {
        if ("1007" == errorCode) {
            showStepOne()
        } else {
            if (!failureHandled) {
                failureHandled = true
                // 1006 gets the AP failure page, and a null or empty code is treated as a timeout.
                if ("1006" == errorCode) {
                    val mLevelThirdBean = ConfigConstant.getLevelThirdBean()
                    val apHelpUrl = mLevelThirdBean?.display?.apHelpUrl ?: ""
                    val ezHelpUrl = mLevelThirdBean?.display?.ezHelpUrl ?: ""
                    mView.jumpToAPFailurePage(apHelpUrl,ezHelpUrl)
                } else if (errorCode.isNullOrEmpty()) {
                    mView.jumpToBleWifiOtherPage(BleWifiOrAPErrorCode.TIMEOUT)
                } else {
                    // Numeric codes from 1 up to the number of enum constants go through the set
                    // checks; codes outside that range go straight to the generic page via
                    // findErrorCode.
                    val errorCodeInt = errorCode.toInt()
                    val valueSize = BleWifiOrAPErrorCode.values().size
                    if (1 <= errorCodeInt && valueSize >= errorCodeInt) {
                        if (otherFailSet.contains(errorCodeInt)) {
                            mView.jumpToBleWifiOtherPage(findErrorCode(errorCodeInt))
                        } else if (routerFailSet.contains(errorCodeInt)) {
                            mView.jumpToBleWifiNoRouterPage(findErrorCode(errorCodeInt))
                        } else if (passwordErrorFailSet.contains(errorCodeInt)) {
                            // When isIsFrombleWifiScanPop is set, closes the panel through the
                            // event bus and opens ConfigAllDMSActivity; otherwise it reopens the
                            // Wi-Fi chooser in PASSWORD_ERROR mode.
                            if (ConfigConstant.isIsFrombleWifiScanPop()) {
                                TuyaSdk.getEventBus().post(PanelCloseEvent())
                                if (mContext is Activity) {
                                    val intent = Intent(mContext, ConfigAllDMSActivity::class.java)
                                    mContext.startActivity(intent)
                                } else {
                                    val intent = Intent(mContext, ConfigAllDMSActivity::class.java)
                                    // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is
                                    // started from a non-Activity context.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    mContext.startActivity(intent)
                                }
                            } else {
                                WorkWifiChooseActivity.actionRestart(mContext, WorkWifiChooseActivity.RestartWifiChooseType.PASSWORD_ERROR)
                            }
                        } else {
                            mView.jumpToBleWifiOtherPage(findErrorCode(errorCodeInt))
                        }
                    } else {
                        mView.jumpToBleWifiOtherPage(findErrorCode(errorCodeInt))
                    }
                }
            }
            mContext.finishActivity()
        }
    }

    private fun handleBleWifiFailure(errorCode: String?) {
        if ("1007" == errorCode) {
            showStepOne()
        } else {
            if (!failureHandled) {
                failureHandled = true
                // Same routing as the AP handler, but without the 1006 case or the range check, so
                // every numeric code goes straight to the set checks.
                if (errorCode.isNullOrEmpty()) {
                    mView.jumpToBleWifiOtherPage(BleWifiOrAPErrorCode.TIMEOUT)
                } else {
                    val errorCodeInt = errorCode.toInt()
                    if (otherFailSet.contains(errorCodeInt)) {
                        mView.jumpToBleWifiOtherPage(findErrorCode(errorCodeInt))
                    } else if (routerFailSet.contains(errorCodeInt)) {
                        mView.jumpToBleWifiNoRouterPage(findErrorCode(errorCodeInt))
                    } else if (passwordErrorFailSet.contains(errorCodeInt)) {
                        if (ConfigConstant.isIsFrombleWifiScanPop()) {
                            TuyaSdk.getEventBus().post(PanelCloseEvent())
                            if (mContext is Activity) {
                                val intent = Intent(mContext, ConfigAllDMSActivity::class.java)
                                mContext.startActivity(intent)
                            } else {
                                val intent = Intent(mContext, ConfigAllDMSActivity::class.java)
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                mContext.startActivity(intent)
                            }
                        } else {
                            WorkWifiChooseActivity.actionRestart(mContext, WorkWifiChooseActivity.RestartWifiChooseType.PASSWORD_ERROR)
                        }
                    } else {
                        mView.jumpToBleWifiOtherPage(findErrorCode(errorCodeInt))
                    }
                }
            }
            mContext.finishActivity()
        }

    }

    /**
     * Searches the enum linearly by errorCode value; a code with no matching constant maps to
     * OTHER.
     */
    private fun findErrorCode(errorCode: Int): BleWifiOrAPErrorCode {
        BleWifiOrAPErrorCode.values().forEach {
            if (it.errorCode == errorCode) {
                return it
            }
        }
        return BleWifiOrAPErrorCode.OTHER
    }

}
