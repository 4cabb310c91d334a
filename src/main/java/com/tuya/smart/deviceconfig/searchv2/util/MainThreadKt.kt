/*
 * Runs a callback on the Android main thread: inline when the caller is already on it, otherwise
 * posted through one Handler that is created on first use.
 */
package com.tuya.smart.deviceconfig.searchv2.util

import android.os.Handler
import android.os.Looper

private val mainHandlerLazy = lazy {
    Handler(Looper.getMainLooper())
}

/**
 * 回到主线程
 */
fun runOnUiThread(action: () -> Unit) {
    if (Looper.myLooper() == Looper.getMainLooper()) {
        action.invoke()
    } else {
        getMainHandler().post(action)
    }
}

private fun getMainHandler(): Handler {
    return mainHandlerLazy.value
}
