/*
 * Holds a home id in one lazily created instance. The id is read once from the family service's
 * current home when the instance is built; setHomeId can replace it later.
 */
package com.tuya.smart.sharedevice.utils;

import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;

public class DeviceInfoUtil {
    private static DeviceInfoUtil instance;
    private long homeId;


    private DeviceInfoUtil() {
        AbsFamilyService familyService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        // If no family service is found, homeId keeps its default of 0.
        if (familyService != null) {
            this.homeId = familyService.getCurrentHomeId();
        }
    }


    public static DeviceInfoUtil getInstance() {
        // Only the first call builds the instance, so later calls do not read the current home
        // again.
        if (instance == null) {
            instance = new DeviceInfoUtil();
        }
        return instance;
    }

    public long getHomeId() {
        return homeId;
    }

    public void setHomeId(long mHomeId) {
        this.homeId = mHomeId;
    }
}
