package com.tuya.smart.panel.base.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlRouter;

/**
 * Panel helpers: the phone's network type as panels name it, besides the group-as-device bean of
 * the RN plugin's PanelUtils.
 */
public class PanelUtils extends com.tuya.smart.rnplugin.tyrctpanelmanager.utils.PanelUtils {

    /** "WIFI", "GPRS" (mobile data) or "NONE". */
    public static String getNetworkType() {
        ConnectivityManager cm = (ConnectivityManager) MicroContext.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "GPRS";
    }

    /** The result code that a web panel gets for a failed device command: the SDK's error code. */
    public static String checkCommandErrorCode(String errorCode) {
        return TextUtils.isEmpty(errorCode) ? "TY_FAILURE" : errorCode;
    }

    /** A group is reached through the cloud, so its network type is the phone's. */
    public static String getGroupNetworkType() {
        return getNetworkType();
    }

    /** The feedback form (route "add_feedback") about a device or group, named in its title. */
    public static void gotoFeedbackActivity2(Context context, String devId, String name) {
        android.os.Bundle bundle = new android.os.Bundle();
        bundle.putString("hdId", devId);
        bundle.putString("title", name);
        bundle.putInt("hdType", 2);
        UrlRouter.execute(UrlRouter.makeBuilder(context, "add_feedback").putExtras(bundle));
    }
}
