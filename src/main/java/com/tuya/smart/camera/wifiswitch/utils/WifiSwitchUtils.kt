/*
 * Builds request maps and parses JSON responses for a device Wi-Fi switching exchange. Each
 * request map holds a reqType, a data map with devId and a tId. Each parser first checks that the
 * response's data.respType matches before it reads the nested data. generateTId makes the tId from
 * the device id and time, and getSignalLevel sorts a strength into levels 1 to 3.
 */
package com.tuya.smart.camera.wifiswitch.utils

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.tuya.sdk.tuyamesh.utils.L
import com.tuya.smart.camera.wifiswitch.bean.WifiValueBean
import java.math.BigInteger
import java.security.MessageDigest

class WifiSwitchUtils {
    companion object {
        fun parseUpGetListJson(devId: String, tId: String): HashMap<String, Any> {
            return hashMapOf(
                    "reqType" to "wifiList",
                    "data" to hashMapOf(
                            "devId" to devId
                    ),
                    "tId" to tId
            )
        }

        fun parseLoadGetListJson(jsonObject: JSONObject): List<WifiValueBean>? {
            // A missing or non-object "data" field makes this cast throw instead of returning
            // null.
            val result = jsonObject.get("data") as JSONObject

            // Responses of another type give null, so callers can skip unrelated messages.
            if (result.get("respType") != "wifiList") {
                return null
            }

            val data = result.getJSONObject("data")
            val list = data.getJSONArray("list")
            // The array is written back to JSON text and parsed again into typed beans.
            return JSON.parseArray(list.toJSONString(), WifiValueBean::class.java)
        }

        fun parseLoadWifiInfo(jsonObject: JSONObject): WifiValueBean? {
            val result = jsonObject.get("data") as JSONObject

            if (result.get("respType") != "wifiInfo") {
                return null
            }

            return JSON.parseObject("${result.get("data")}", WifiValueBean::class.java)
        }

        fun parseUpConnectWifi(devId: String, ssid: String, pwd: String, tId: String, iv: String): HashMap<String, Any> {
            return hashMapOf(
                    "reqType" to "wifiConnect",
                    "data" to hashMapOf(
                            "devId" to devId,
                            "ssid" to ssid,
                            "pwd" to pwd,
                            "iv" to iv
                    ),
                    "tId" to tId
            )
        }

        /**
         * Returns -1 when the response is another type or for another device, otherwise the
         * device's resCode.
         */
        fun parseLoadConnectWifi(jsonObject: JSONObject, devId: String): Int {
            val result = jsonObject.get("data") as JSONObject
            L.d("WifiLinkingPresenter", "$result")

            if (result.get("respType") != "wifiConnect") {
                return -1
            }

            val data = result.getJSONObject("data")
            if (data.get("devId") != devId) {
                return -1
            }

            // Throws if resCode is absent or not an integer.
            return data.get("resCode") as Int
        }

        fun parseUpWifiInfo(devId: String, tId: String): HashMap<String, Any> {
            return hashMapOf(
                    "reqType" to "wifiInfo",
                    "data" to hashMapOf(
                            "devId" to devId
                    ),
                    "tId" to tId
            )
        }

        fun generateTId(devId: String, time: Long): String {
            val data = "$devId${time}"
            if (data.isNotEmpty()) {
                val md = MessageDigest.getInstance("MD5")
                // Signum 1 keeps the digest positive, and toString(16) drops leading zeros, so a
                // hash that starts with 0x0f gives fewer than 32 hex characters.
                return BigInteger(1, md.digest(data.toByteArray())).toString(16)
            } else {
                return ""
            }
        }

        /**
         * Values outside 0..100 keep the default level 1, for example 55 gives 2 and 81 gives 3.
         */
        fun getSignalLevel(strength: Int): Int {
            var level = 1
            when (strength) {
                in 0..39 -> level = 1
                in 40..80 -> level = 2
                in 81..100 -> level = 3
            }

            return level
        }
    }
}
