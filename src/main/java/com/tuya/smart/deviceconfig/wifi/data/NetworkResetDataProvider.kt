/*
 * Reads reset-guide content for an int config type from ConfigConstant.getLevelThirdBean(). Each
 * getter fetches the bean again on every call, so it always reflects whatever that call returns at
 * the time. Steps come from the link mode whose linkMode matches the type. Text and URLs come from
 * the display section, using EZ or AP fields. A null bean, null display or any other type gives
 * the empty string.
 */
package com.tuya.smart.deviceconfig.wifi.data

import com.tuya.smart.deviceconfig.base.bean.LinkModeStepBean
import com.tuya.smart.deviceconfig.constant.ConfigConstant
import com.tuya.smart.deviceconfig.constant.ConfigModeEnum

class NetworkResetDataProvider : ResetDataProvider {
    companion object {
        const val EMPTY_STRING = ""
    }

    /**
     * Full reset wins unless guidance is explicitly on and steps exist: isEnableLead null or false
     * gives true, and true with no matching steps also gives true.
     */
    override fun isUseFullReset(configType: Int): Boolean {
        val bean = ConfigConstant.getLevelThirdBean()
        return bean?.isEnableLead != true || getStepData(configType).isEmpty()
    }

    override fun getStepData(configType: Int): List<LinkModeStepBean> {
        // Returns the lead list of the first link mode matching configType; a null bean, null
        // linkModes or no match gives an empty list.
        ConfigConstant.getLevelThirdBean()?.linkModes?.forEach {
            if (it.linkMode == configType) {
                return it.getLeadList()
            }
        }
        return emptyList()
    }

    override fun getFullDesc(configType: Int): String {
        val bean = ConfigConstant.getLevelThirdBean()
        // The let block returns for itself, so the elvis return runs only when bean or display is
        // null.
        bean?.display?.let { display ->
            return if (configType == ConfigModeEnum.EZ.type) {
                //ez 模式
                display.ezTip
            } else {
                // Types other than EZ and AP have no tip, so they get an empty string.
                if (configType == ConfigModeEnum.AP.type) {
                    display.apTip
                } else {
                    EMPTY_STRING
                }
            }
        } ?: return EMPTY_STRING
    }

    override fun getFullIconUrl(configType: Int): String {
        val bean = ConfigConstant.getLevelThirdBean()
        bean?.display?.let { display ->
            return if (configType == ConfigModeEnum.EZ.type) {
                //ez 模式
                display.ezTipIconUrl
            } else {
                if (configType == ConfigModeEnum.AP.type) {
                    display.apTipIconUrl
                } else {
                    EMPTY_STRING
                }
            }
        } ?: return EMPTY_STRING
    }

    override fun getVideoUrl(configType: Int): String {
        val bean = ConfigConstant.getLevelThirdBean()
        bean?.display?.let { display ->
            return if (configType == ConfigModeEnum.EZ.type) {
                // A null video URL becomes an empty string, while ezTip and ezTipIconUrl above are
                // returned without such a fallback.
                display.ezVideoUrl?: ""
            } else {
                if (configType == ConfigModeEnum.AP.type) {
                    display.apVideoUrl?: ""
                } else {
                    ""
                }
            }
        } ?: return ""
    }

    override fun getOldH5Url(configType: Int): String {
        val bean = ConfigConstant.getLevelThirdBean()
        bean?.display?.let { display ->
            return if (configType == ConfigModeEnum.EZ.type) {
                // Same EZ, AP and empty-string dispatch as the other getters, applied to the help
                // page URLs.
                display.ezHelpUrl?:""
            } else {
                if (configType == ConfigModeEnum.AP.type) {
                    display.apHelpUrl?:""
                } else {
                    EMPTY_STRING
                }
            }
        } ?: return EMPTY_STRING
    }

    /**
     * Gives the add button text for EZ or AP, with null text turned into an empty string.
     */
    override fun getBtnText(configType: Int): String {
        val bean = ConfigConstant.getLevelThirdBean()
        bean?.display?.let { display ->
            return if (configType == ConfigModeEnum.EZ.type) {
                //ez 模式
                display.ezAddBtText?:""
            } else {
                if (configType == ConfigModeEnum.AP.type) {
                    display.apAddBtText?:""
                } else {
                    EMPTY_STRING
                }
            }
        } ?: return EMPTY_STRING
    }

}
