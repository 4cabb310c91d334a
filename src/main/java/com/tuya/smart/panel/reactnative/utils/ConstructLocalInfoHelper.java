package com.tuya.smart.panel.reactnative.utils;

import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

/**
 * Whether the data that a panel needs is in memory again when a panel is restored after the app's
 * process was ended: a logged-in user with a current home.
 */
public class ConstructLocalInfoHelper {
    private static final ConstructLocalInfoHelper INSTANCE = new ConstructLocalInfoHelper();

    public static ConstructLocalInfoHelper getInstance() {
        return INSTANCE;
    }

    public boolean isMemoryValidated() {
        AbsFamilyService familyService = (AbsFamilyService) MicroServiceManager.getInstance()
                .findServiceByInterface(AbsFamilyService.class.getName());
        return TuyaHomeSdk.getUserInstance().isLogin() && familyService != null && familyService.getCurrentHomeId() != 0;
    }
}
