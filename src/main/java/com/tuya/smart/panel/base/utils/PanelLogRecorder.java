package com.tuya.smart.panel.base.utils;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.statapi.StatService;

import java.util.HashMap;
import java.util.Map;

/**
 * Counts what the user does in a panel's settings (1 feedback, 7 an icon from the gallery, 8 the
 * icon chooser, 16 the base information) as the stat event "panel_more_<action>".
 */
public class PanelLogRecorder {
    private static final PanelLogRecorder INSTANCE = new PanelLogRecorder();

    public static PanelLogRecorder getInstance() {
        return INSTANCE;
    }

    public void handleLog(int action, Map<String, String> properties) {
        StatService statService = MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
        if (statService != null) {
            statService.event("panel_more_" + action, properties == null ? new HashMap<>() : properties);
        }
    }
}
