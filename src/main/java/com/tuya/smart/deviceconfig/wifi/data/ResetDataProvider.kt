/*
 * Declares the reset-guide data per int config type: a switch between full and step guidance, step
 * images, and display text and URLs.
 */
package com.tuya.smart.deviceconfig.wifi.data

import com.tuya.smart.deviceconfig.base.bean.LinkModeStepBean

interface ResetDataProvider {
    /**
     * 数据配置只用一套，全量or差量，由一个开关控制
     */
    fun isUseFullReset(configType: Int): Boolean

    /**
     * 返回差量视频对应的步骤图列表
     */
    fun getStepData(configType: Int): List<LinkModeStepBean>

    /**
     * 全面文案
     */
    fun getFullDesc(configType: Int): String

    /**
     * 操作时的配图
     */
    fun getFullIconUrl(configType: Int): String

    /**
     * 视频地址
     */
    fun getVideoUrl(configType: Int): String

    /**
     * 帮助页 H5 地址
     */
    fun getOldH5Url(configType: Int): String
    /**
     * Returns the button label text for the given config type.
     */
    fun getBtnText(configType: Int): String
}
