/*
 * Reads the splash-ad switch from config path login:splash_ad_status, key AD_STATUS, with true as
 * the fallback, and logs the result.
 */
package com.tuya.smart.splash.util.config;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.tangram.api.TuyaConfig;

public class SplashConfig {

    private static final String TAG = "Splash-SplashConfig";


    public static boolean isSupportAd() {
        boolean status = TuyaConfig.path("login:splash_ad_status").valueBoolean("AD_STATUS", true);
        L.i(TAG, "isSupportSplashAd: " + status);
        return status;
    }

}
