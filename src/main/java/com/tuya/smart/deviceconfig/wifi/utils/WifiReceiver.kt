/*
 * Translates Wi-Fi system broadcasts into calls on one optional listener. Four actions are
 * handled: adapter state changes, network connection changes, supplicant state changes and
 * available scan results. Each branch logs the event and then forwards it. The scan-results branch
 * forwards without logging. Broadcasts that arrive before a listener is set are dropped after
 * logging.
 */
package com.tuya.smart.deviceconfig.wifi.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.NetworkInfo
import android.net.wifi.SupplicantState
import android.net.wifi.WifiManager
import com.tuya.smart.android.common.utils.L

class WifiReceiver : BroadcastReceiver() {
    private var listener: OnReceiveBroadcastListener? = null

    interface OnReceiveBroadcastListener {
        fun onWifiDisabling()
        fun onWifiDisabled()
        fun onWifiEnabling()
        fun onWifiEnabled()
        fun onWifiConnected()
        fun onWifiDisConnected()
        fun onWifiScanResult()
        fun onWifiEnterNewState(newState: SupplicantState)
    }

    /**
     * No-op implementations of every callback, so a subclass overrides only the events it cares
     * about.
     */
    open class DefaultOnReceiveBroadcastListener : OnReceiveBroadcastListener {
        override fun onWifiEnterNewState(newState: SupplicantState) {
        }

        override fun onWifiDisabling() {
        }

        override fun onWifiDisabled() {
        }

        override fun onWifiEnabling() {
        }

        override fun onWifiEnabled() {

        }

        override fun onWifiConnected() {

        }

        override fun onWifiDisConnected() {

        }

        override fun onWifiScanResult() {
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        if (WifiManager.WIFI_STATE_CHANGED_ACTION == intent.action) {
            // An intent without the state extra is treated as DISABLING. Any state outside these
            // four, such as WIFI_STATE_UNKNOWN, triggers no callback.
            when (intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLING)) {
                WifiManager.WIFI_STATE_DISABLING -> {
                    L.d(TAG, "wifi disabling")
                    listener?.onWifiDisabling()
                }
                WifiManager.WIFI_STATE_DISABLED -> {
                    L.d(TAG, "wifi disabled")
                    listener?.onWifiDisabled()
                }
                WifiManager.WIFI_STATE_ENABLING -> {
                    L.d(TAG, "wifi enabling")
                    listener?.onWifiEnabling()
                }
                WifiManager.WIFI_STATE_ENABLED -> {
                    L.d(TAG, "wifi enabled")
                    listener?.onWifiEnabled()
                }
            }
        }else if (WifiManager.NETWORK_STATE_CHANGED_ACTION == intent.action) {
            val info =
                intent.getParcelableExtra<NetworkInfo>(WifiManager.EXTRA_NETWORK_INFO)
            // Only DISCONNECTED and CONNECTED are forwarded. Intermediate states such as
            // CONNECTING are ignored.
            if (NetworkInfo.State.DISCONNECTED == info.state) {
                L.d(TAG, "wifi disconnected")
                listener?.onWifiDisConnected()
            } else if (NetworkInfo.State.CONNECTED == info.state) {
                L.d(TAG, "wifi connected")
                listener?.onWifiConnected()
            }
        } else if (WifiManager.SUPPLICANT_STATE_CHANGED_ACTION == intent.action) {
            val netNewState =
                intent.getParcelableExtra<SupplicantState>(WifiManager.EXTRA_NEW_STATE)
            L.d(TAG, "netNewState: $netNewState")
            listener?.onWifiEnterNewState(netNewState)
        } else if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION == intent.action
        ) {
            // Forwarded only on API levels above M, and only when the broadcast says the results
            // were actually updated. Otherwise nothing is reported.
            if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.M
                && intent.getBooleanExtra(WifiManager.EXTRA_RESULTS_UPDATED, false)
            ) {
                listener?.onWifiScanResult()
            }
        }
    }

    /**
     * Replaces any previous listener, so only one receives events at a time.
     */
    fun setOnReceiveBroadcastListener(listener: OnReceiveBroadcastListener) {
        this.listener = listener
    }
    companion object {
        const val TAG = "WifiReceiver"
    }
}
