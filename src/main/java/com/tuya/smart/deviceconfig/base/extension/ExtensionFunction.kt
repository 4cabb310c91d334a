/*
 * Kotlin extension helpers for the device configuration screens. They cover resource lookup and
 * dp/px conversion, and starting or finishing activities, which most of them do only when the
 * context is an Activity. They also cover AES-encrypted values in StorageHelper, permission and
 * GPS checks, listing the expected AP-mode hotspot names and Wi-Fi band range checks.
 */
package com.tuya.smart.deviceconfig.base.extension

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.text.TextUtils
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.tuya.smart.android.base.database.StorageHelper
import com.tuya.smart.deviceconfig.R
import com.tuya.smart.deviceconfig.utils.AssetsUtils
import com.tuya.smart.deviceconfig.utils.PermissionUtil
import com.tuya.smart.utils.AES
import unnamed.ActivityNavigator

fun Int.res2Color(ctx: Context) = ctx.resources.getColor(this)

fun Int.res2String(ctx: Context): String = ctx.resources.getString(this)

fun Int.res2Bool(ctx: Context): Boolean = ctx.resources.getBoolean(this)

fun Float.dp2px(ctx: Context): Int {
    // toInt truncates, for example 1.5 at density 2.75 gives 4.125, which becomes 4.
    return (this * ctx.resources.displayMetrics.density).toInt()
}

fun Int.dp2px(ctx: Context): Int {
    return (this * ctx.resources.displayMetrics.density).toInt()
}

fun Int.px2dp(ctx: Context): Float {
    return this / ctx.resources.displayMetrics.density
}

fun TextView.setTextColorByResource(res: Int) {
    this.setTextColor(res.res2Color(context))
}

/**
 * On a non-Activity context the call is silently ignored.
 */
fun Context.startActivityForResultWithAnim(intent: Intent, requestCode: Int = -1, anim: Int = 0, needStartNow: Boolean = false) {
    if (this is Activity) {
        ActivityNavigator.startActivityForResult(this, intent, requestCode, anim, needStartNow)
    }
}

fun Context.startActivityWithAnim(intent: Intent, anim: Int = 0, needStartNow: Boolean = false) {
    if (this is Activity) {
        ActivityNavigator.startActivity(this, intent, anim, needStartNow)
    }
}

fun Context.finishActivity() {
    if (this is Activity) {
        this.finish()
    }
}

inline fun <reified T : Activity> Context.startActivity() {
    if (this is Activity) {
        this.startActivity(Intent(this, T::class.java))
    } else {
        val intent = Intent(this, T::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        this.startActivity(intent)
    }
}

fun <T> Context.startActivityNoArgs(clazz: Class<T>) {
    this.startActivity(Intent(this, clazz))
}

inline fun <reified T : Activity> Context.startActivityForResult(requestCode: Int) {
    if (this is Activity) {
        this.startActivityForResult(Intent(this, T::class.java), requestCode)
    }
}

inline fun <reified T : Activity> Fragment.startActivityForResult(requestCode: Int) {
    this.startActivityForResult(Intent(context, T::class.java), requestCode)
}

/**
 * The receiver is the storage key, and any exception while reading or decrypting returns an empty
 * string.
 */
fun String.decryptSpString(aesKey: String): String {
    return try {
        val encryptStr = StorageHelper.getStringValue(this, null)
        AES.decryptString(encryptStr, aesKey)
    } catch (e: Exception) {
        ""
    }
}

/**
 * Here the receiver is the plain text and key is the storage key, the reverse of decryptSpString,
 * where the receiver is the key.
 */
fun String.encryptSpString(aesKey: String, key: String) {
    val encryptStr = AES.encryptString(this, aesKey)
    StorageHelper.setStringValue(key, encryptStr)
}

fun Context.hasPermission(permission: String): Boolean {
    return PermissionUtil.checkSinglePermission(permission, this)
}

fun Context.isGpsOpen(): Boolean {
    return PermissionUtil.checkSystemGPSLocation(this)
}

fun Context.getScreenWidth(): Int {
    return this.resources.displayMetrics.widthPixels
}

fun Context.isApkInDebug(): Boolean {
    return try {
        val info = this.applicationInfo
        // Tests the FLAG_DEBUGGABLE bit in the application flags.
        info.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
    } catch (e: Exception) {
        false
    }

}

fun Context.getSuitableAPList(): List<String> {
    val result = mutableListOf<String>()
    val assetsJson = AssetsUtils.getDataFromAssets(this, "asset_resource.json")
    // The SSID from the assets file takes precedence, otherwise the theme attribute
    // ap_default_ssid is read and the TypedArray is recycled.
    val ssid = if (assetsJson.ap_mode_ssid != null) assetsJson.ap_mode_ssid else {
        val styledAttributes = obtainStyledAttributes(intArrayOf(R.attr.ap_default_ssid))
        val curSSID = styledAttributes.getString(0)
        styledAttributes.recycle()
        curSSID
    }

    if (TextUtils.isEmpty(ssid)) {
        // When no SSID is configured, a single built-in default name is used.
        result.add("SmartLife-XXXX")
    } else {
        // Splits on "|" and drops only trailing empties, so "A|B|" gives "A-XXXX" and "B-XXXX",
        // while "A||B" also gives "-XXXX".
        val ssidList = ssid!!.split("\\|".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        ssidList.forEach {
            result.add("$it-XXXX")
        }
    }

    return result
}

/**
 * Inclusive bounds, so 2412 and 2499 pass but 2500 does not.
 */
fun Int.is24GHz(): Boolean {
    return 2401 <= this && 2499 >= this
}

fun Int.is5GHz(): Boolean {
    return 4901 <= this && 5899 >= this
}

/**
 * The reified type check returns null on a mismatch instead of throwing a ClassCastException.
 */
inline fun <reified T> Any.safelyCast(): T? {
    return if (this is T) {
        this
    } else {
        null
    }
}
