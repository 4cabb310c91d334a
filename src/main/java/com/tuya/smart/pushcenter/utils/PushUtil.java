package com.tuya.smart.pushcenter.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.api.bean.PushBean;
import com.tuya.smart.api.logger.LogUtil;

public class PushUtil {
    /** A push message (JSON: msgId, link, ct, ts) as a PushBean; null when empty or unreadable. */
    public static PushBean parseMessage(String message) {
        if (TextUtils.isEmpty(message)) {
            return null;
        }
        try {
            return JSON.parseObject(message, PushBean.class);
        } catch (Exception e) {
            LogUtil.w("PushUtil", "parseMessage failed: " + message, e);
            return null;
        }
    }
}
