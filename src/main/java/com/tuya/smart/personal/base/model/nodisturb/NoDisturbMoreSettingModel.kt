/*
 * Mirrors push-notification switches between PreferenceCache and the push SDK. On construction,
 * the model pulls the marketing status from the SDK and corrects the cache. switchPushStatusByType
 * sends a change to the SDK and caches it after success. getNoDisturbMoreSettingList builds the
 * menu from cached flags alone. Handler listeners get resultSuccess(100) or resultError(-100).
 */
package com.tuya.smart.personal.base.model.nodisturb

import android.content.Context

import com.tuya.smart.android.common.utils.SafeHandler
import com.tuya.smart.android.mvp.model.BaseModel
import com.tuya.smart.api.MicroContext
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.personal.R
import com.tuya.smart.personal.base.utils.MenuUtils
import com.tuya.smart.sdk.api.ITuyaDataCallback
import com.tuya.smart.sdk.bean.push.PushType
import com.tuyasmart.stencil.bean.IMenuBean
import com.tuyasmart.stencil.bean.MenuBean

import unnamed.PreferenceCache

class NoDisturbMoreSettingModel(ctx: Context, handler: SafeHandler) : BaseModel(ctx, handler), INoDisturbMoreSettingModel {

    init {
        // If the SDK value differs from the cached one, the cache is overwritten and 100 is
        // reported. An unset key reads as true. A matching value or an SDK error reports nothing.
        TuyaHomeSdk.getPushInstance().getPushStatusByType(PushType.PUSH_MARKETING, object : ITuyaDataCallback<Boolean> {
            override fun onSuccess(result: Boolean?) {
                if (result != PreferenceCache.getBoolean("nodisturb_switch_other", true)) {
                    saveSwitchStatus(PushType.PUSH_MARKETING, result!!)
                    resultSuccess(100, null)
                }
            }

            override fun onError(errorCode: String, errorMessage: String) {

            }
        })
    }

    override fun onDestroy() {
        TuyaHomeSdk.getPushInstance().onDestroy()
    }

    /**
     * Each push type writes its own key, and any other type is dropped without being stored.
     */
    private fun saveSwitchStatus(type: PushType, status: Boolean) {
        when (type) {
            PushType.PUSH_ALARM -> PreferenceCache.set("nodisturb_switch_alarm", status)
            PushType.PUSH_FAMILY -> PreferenceCache.set("nodisturb_switch_family", status)
            PushType.PUSH_NOTIFY -> PreferenceCache.set("nodisturb_switch_notify", status)
            PushType.PUSH_MARKETING -> PreferenceCache.set("nodisturb_switch_other", status)
            else -> {

            }
        }

    }

    override fun switchPushStatusByType(pushType: PushType, status: Boolean) {
        // The SDK call is skipped when the requested status already equals the cached one. Because
        // an unset key reads true, enabling alarm pushes for the first time returns here without a
        // request.
        if (pushType == PushType.PUSH_ALARM && status == PreferenceCache.getBoolean("nodisturb_switch_alarm", true) ||
                pushType == PushType.PUSH_FAMILY && status == PreferenceCache.getBoolean("nodisturb_switch_family", true) ||
                pushType == PushType.PUSH_NOTIFY && status == PreferenceCache.getBoolean("nodisturb_switch_notify", true) ||
                pushType == PushType.PUSH_MARKETING && status == PreferenceCache.getBoolean("nodisturb_switch_other", true)) {
            return
        }

        TuyaHomeSdk.getPushInstance().setPushStatusByType(pushType, status, object : ITuyaDataCallback<Boolean> {
            override fun onSuccess(result: Boolean?) {
                // The requested status is cached, not the SDK's result value.
                saveSwitchStatus(pushType, status)
                resultSuccess(100, null)
            }

            override fun onError(errorCode: String, errorMessage: String) {
                resultError(-100, errorCode, errorMessage)
            }
        })
    }

    override fun getNoDisturbMoreSettingList(): List<MenuBean> {
        // Builds one group of two rows, tagged TAG_NORMAL and TAG_OTHER. Each row's switch mode
        // comes from its cached flag: 17 or 18 for normal, 1 or 2 for other. MenuUtils converts
        // the nested list into MenuBeans.
        val list = arrayListOf<List<IMenuBean>>()
        // 普通推送
        val isNormal = PreferenceCache.getBoolean("nodisturb_switch_noraml", true)
        // 其他推送
        val isOther = PreferenceCache.getBoolean("nodisturb_switch_other", true)

        val otherList = arrayListOf<IMenuBean>()
        val normalPushBean = IMenuBean()
        normalPushBean.tag = "TAG_NORMAL"
        normalPushBean.title = MicroContext.getApplication().getString(R.string.ty_message_more_normal_push)
        if (isNormal) {
            normalPushBean.setSwitchMode(17)
        } else {
            normalPushBean.setSwitchMode(18)
        }
        normalPushBean.target = ""
        otherList.add(normalPushBean)
        val otherPushBean = IMenuBean()
        otherPushBean.tag = "TAG_OTHER"
        otherPushBean.title = MicroContext.getApplication().getString(R.string.ty_message_more_other_push)
        if (isOther) {
            otherPushBean.setSwitchMode(1)
        } else {
            otherPushBean.setSwitchMode(2)
        }
        otherPushBean.target = ""
        otherList.add(otherPushBean)
        list.add(otherList)
        return MenuUtils.IMenuBeansChangeToMenuBeans(list)
    }
}
