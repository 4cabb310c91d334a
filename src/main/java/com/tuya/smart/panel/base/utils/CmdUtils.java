package com.tuya.smart.panel.base.utils;

import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;

/** The current home of the panels' cloud requests. */
public class CmdUtils {
    /** The family service's current home, 0 when no family service is registered. */
    public static long getHomeId() {
        AbsFamilyService familyService = MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        return familyService == null ? 0 : familyService.getCurrentHomeId();
    }
}
