/*
 * Keeps the splash flags in static fields, so every instance's isExpire() reports the last value
 * set through setIsExpire, whichever instance asks.
 */
package com.tuya.smart.splash;

import com.tuya.smart.api.loginapi.SplashService;

/**
 * Holds the experience flags that SplashPresenter stores from tuya.m.app.experience.get.
 */
public class SplashServiceImpl extends SplashService {
    private static boolean isExperience;
    private static boolean isExpire;

    public static void setIsExperience(boolean experience) {
        isExperience = experience;
    }

    public static void setIsExpire(boolean expire) {
        isExpire = expire;
    }

    @Override
    public boolean isExpire() {
        return isExpire;
    }
}
