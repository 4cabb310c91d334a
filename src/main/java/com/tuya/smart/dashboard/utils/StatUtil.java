package com.tuya.smart.dashboard.utils;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.statapi.StatService;

/**
 * Reports a dashboard event (when a stat service is there).
 */
public class StatUtil {
    public static void setStatEvent(String eventId) {
        StatService service = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
        if (service != null) {
            service.event(eventId);
        }
    }
}
