/*
 * Sends one timing event to the stats service, carrying the milliseconds since startTime, the load
 * mode, and the panel's device id and UI id read from the activity. When no stats service is
 * registered, nothing is sent.
 */
package com.tuya.smart.panel.reactnative.utils;

import android.app.Activity;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.panel.base.utils.PanelActivityParameterUtil;
import com.tuya.smart.statapi.StatService;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports how long a panel took to reach a step of its loading (mode "0" whole bundle, "1" split).
 */
public class PanelProfileUtil {

    public static void panelProfileLog(Activity activity, long startTime, String mode, String eventId) {
        StatService statService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
        if (statService == null) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("mode", mode);
        // Example: a start at 1000 ms and a call at 1350 ms give duration "350"; startTime has to
        // come from System.currentTimeMillis for the difference to make sense.
        map.put("duration", String.valueOf(System.currentTimeMillis() - startTime));
        map.put("devId", PanelActivityParameterUtil.getPanelDeviceID(activity));
        map.put("uiId", PanelActivityParameterUtil.getUIID(activity));
        statService.event(eventId, map);
    }
}
