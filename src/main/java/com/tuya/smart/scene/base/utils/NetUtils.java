package com.tuya.smart.scene.base.utils;

import android.content.Context;

import com.tuya.smart.android.common.utils.NetworkUtil;

/**
 * Network checks of the scene screens.
 */
public class NetUtils {

    /** Whether the phone has a working network connection. */
    public static boolean isNetSystemUsable(Context context) {
        return NetworkUtil.isNetworkAvailable(context);
    }
}
