package com.tuya.smart.scene.base.utils;

import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;

/**
 * Helpers shared by the scene screens.
 */
public class SceneUtil {

    /**
     * The current home's id, from the family service; 0 while no home is chosen (or no family
     * service is registered).
     */
    public static long getHomeId() {
        AbsFamilyService familyService = MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        return familyService == null ? 0 : familyService.getCurrentHomeId();
    }
}
