/*
 * Builds the header map for loading a page: the app language under two keys, plus the user's
 * region code and phone country code when a user is present.
 */
package com.tuya.smart.jsbridge.utils;

import com.tuya.smart.android.common.utils.TyCommonUtil;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.TuyaSdk;

import java.util.HashMap;
import java.util.Map;

/**
 * The headers a trusted page is loaded with: the language, and the user's region and country.
 */
public final class RequestHeaderUtil {
    private RequestHeaderUtil() {
    }

    public static Map<String, String> generateHeader() {
        Map<String, String> header = new HashMap<>();
        // One language string fills both Accept-Language and tuya-lang, so the two always agree.
        String lang = TyCommonUtil.getLang(TuyaSdk.getApplication());
        header.put("Accept-Language", lang);
        header.put("tuya-lang", lang);
        User user = TuyaHomeSdk.getUserInstance().getUser();
        // With no user, the map holds only the two language entries.
        if (user != null) {
            header.put("tuya-area-code", user.getDomain().getRegionCode());
            header.put("tuya-country-code", user.getPhoneCode());
        }
        return header;
    }
}
