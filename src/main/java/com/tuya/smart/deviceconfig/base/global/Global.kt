/*
 * Resolves string resources through the SDK application, and picks a timeout or non-timeout
 * callback from elapsed wall-clock time.
 */
package com.tuya.smart.deviceconfig.base.global

import androidx.annotation.StringRes
import com.tuya.smart.deviceconfig.base.extension.res2String
import com.tuya.smart.sdk.TuyaSdk

/**
 * @suppress
 * @description: 全局处理
 */
fun getString(@StringRes resId: Int):String
    = resId.res2String(TuyaSdk.getApplication())


fun checkTime(startTime: Long, timer: Long, noTimeoutAction:()->Unit, timeoutAction:()->Unit){
    // The comparison is strict: with startTime 1000 and timer 500, now 1500 is no timeout but 1501
    // is.
    if (System.currentTimeMillis() - startTime > timer){
        timeoutAction()
    }else{
        noTimeoutAction()
    }
}
