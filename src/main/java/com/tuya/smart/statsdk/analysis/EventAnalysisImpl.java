package com.tuya.smart.statsdk.analysis;

import com.tuya.smart.statsdk.AnalysisManager;

import java.util.HashMap;
import java.util.Map;

/** Page views: a page (its class name) and its properties, such as how long it showed. */
public class EventAnalysisImpl {
    private static final EventAnalysisImpl INSTANCE = new EventAnalysisImpl();

    public static EventAnalysisImpl getInstance() {
        return INSTANCE;
    }

    public void eventPv(String page, Map<String, Object> properties) {
        Map<String, String> params = new HashMap<>();
        params.put("page", page);
        for (Map.Entry<String, Object> e : properties.entrySet()) {
            params.put(e.getKey(), String.valueOf(e.getValue()));
        }
        AnalysisManager.event("pv", params);
    }
}
