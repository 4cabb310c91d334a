package com.tuya.smart.jsbridge.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.tuya.smart.jsbridge.R;
import com.tuya.smart.sdk.TuyaSdk;

public class UrlUtil {
    public static String appendPrimeColor(String url){
        int colorValue = TuyaSdk.getApplication().getResources().getColor(R.color.primary_button_bg_color);
        try {
            Uri uri = Uri.parse(url);
            // The mask drops alpha, and the value is padded to six digits. For example 0xFF00A0FF
            // becomes "00A0FF".
            String themeColor = String.format("%06X", colorValue & 0xffffff);
            String _ty_themeColor = uri.getQueryParameter("_ty_themeColor");
            // An existing non-empty _ty_themeColor is left as given.
            if(TextUtils.isEmpty(_ty_themeColor)){
                return uri.buildUpon().appendQueryParameter("_ty_themeColor",themeColor).build().toString();
            }

        }catch (Exception e){
        }
        // This also covers any parse or build exception.
        return url;
    }
}
