/*
 * Builds URLs for the web bridge. formatUrl substitutes a fixed host string for null input and
 * otherwise appends imei, imsi and ttid device parameters through insertParam, which splices a
 * query parameter into a URL while respecting any existing query and fragment.
 */
package com.tuya.smart.jsbridge.utils;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.PhoneUtil;
import com.tuya.smart.sdk.TuyaSdk;

public class UrlFormator {

    public static String formatUrl(String url) {
        String formatUrl;
        if (url == null) {
            L.d("URL", "URL is null");
            formatUrl = "m.taobao.com";
        } else {
            formatUrl = appendDeviceParams(url);
        }

        return formatUrl;
    }

    public static String insertParam(String url, String param) {
        String retUrl = url;
        String addPar;
        // url must be non-null. The separator depends on an existing query: "a?b" gets "&k=v",
        // while "a" gets "?k=v".
        int qestPos = url.indexOf("?");
        if (qestPos != -1) {
            addPar = '&' + param;
        } else {
            addPar = '?' + param;
        }

        int topPos = url.indexOf("#");
        if (topPos != -1) {
            // A '#' before '?' leaves the URL unchanged, as with "a#b?c". With no '?', qestPos is
            // -1, so "a#x" becomes "a?k=v#x".
            if (topPos < qestPos) {
                return retUrl;
            } else {
                String front = url.substring(0, topPos);
                String end = url.substring(topPos);
                retUrl = front + addPar + end;
            }
        } else {
            retUrl += addPar;
        }
        return retUrl;
    }

    private static String appendDeviceParams(String url) {
        // An existing ttid= is taken to mean the device parameters are already present, so the URL
        // is returned as is.
        if (url.contains("ttid=")) {
            return url;
        }

        StringBuffer deviceInfo = new StringBuffer();
        deviceInfo.append("imei=");
        deviceInfo.append(PhoneUtil.getImei(TuyaSdk.getApplication()));
        deviceInfo.append('&');
        deviceInfo.append("imsi=");
        deviceInfo.append(PhoneUtil.getImsi(TuyaSmartSdk.getApplication()));
        deviceInfo.append('&');
        deviceInfo.append("ttid=");
        deviceInfo.append(AppInfoUtil.getFlavor());

        return insertParam(url, deviceInfo.toString());
    }
}
