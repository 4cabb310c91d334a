/*
 * Returns the current home id from the family service found through the service manager, or 0 when
 * that service is not registered.
 */
package com.tuya.smart.light.group.utils;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;

public class GroupUtils {
    public static long getHomeId() {
        AbsFamilyService service = (AbsFamilyService) MicroContext.getServiceManager().findServiceByInterface(AbsFamilyService.class.getName());
        if (service != null)
            return service.getCurrentHomeId();
        return 0;
    }
}
