/*
 * Wraps the platform StatService so that configuration screens can record analytics, either as
 * begin/track/end sessions or as one-shot events. Static fields hold several independent holders:
 * two are created eagerly and three on first request. Each holder has its own session ID and
 * started flag, so separate sessions can run side by side. A session runs startUpdateBusinessLog,
 * then any number of trackUpdateBusinessLog calls, then endUpdateBusinessLog, all keyed by the
 * same sessionId. Every call looks the service up again and skips the stats call when it is
 * absent.
 */
package com.tuya.smart.deviceconfig.analysis;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.statapi.StatService;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import kotlin.Pair;

public final class ConfigBusinessLogUpdate {
    private static ConfigBusinessLogUpdate instance;
    private static ConfigBusinessLogUpdate secondInstance;
    private static ConfigBusinessLogUpdate uiFullLinkInstance;
    private static ConfigBusinessLogUpdate newBuryInstance = new ConfigBusinessLogUpdate();
    /**
     * Ties begin, track and end together. It is replaced on each start that reaches the service
     * and again on destroy, so a track after an end carries a fresh ID until the next start.
     */
    private String sessionId = UUID.randomUUID().toString();
    /**
     * Start sets this even when StatService is missing, and only destroy clears it. Callers read
     * it through isUpdateStart to decide whether to track.
     */
    private boolean started = false;

    public int getConfigResult() {
        return configResult;
    }

    public void setConfigResult(int configResult) {
        this.configResult = configResult;
    }

    /**
     * This class only stores and returns it and never reads it itself.
     */
    private int configResult = 0;

    private ConfigBusinessLogUpdate() {
    }

    public static ConfigBusinessLogUpdate getNewConfigBuryInstance() {
        return newBuryInstance;
    }

    public static ConfigBusinessLogUpdate getInstance() {
        if (instance == null) {
            instance = new ConfigBusinessLogUpdate();
        }
        return instance;
    }

    public static ConfigBusinessLogUpdate get2Instance() {
        if (secondInstance == null) {
            secondInstance = new ConfigBusinessLogUpdate();
        }
        return secondInstance;
    }

    public static ConfigBusinessLogUpdate getInstanceUiFullLink() {
        if (uiFullLinkInstance == null) {
            uiFullLinkInstance = new ConfigBusinessLogUpdate();
        }
        return uiFullLinkInstance;
    }

    private static ConfigBusinessLogUpdate specialTwoInstance = new ConfigBusinessLogUpdate();

    public static ConfigBusinessLogUpdate getSpecialTwoInstance() {
        return specialTwoInstance;
    }

    /**
     * Builds a map from the pairs and begins the session under bizCode. A later pair replaces an
     * earlier one with the same key, and no pairs give an empty map.
     */
    @SafeVarargs
    public final void startUpdateBusinessLog(String bizCode, Pair<String, Object>... pairs) {
        Map<String, Object> objMap = new HashMap<>();

        for (Pair pair : pairs) {
            objMap.put((String)(pair.getFirst()), pair.getSecond());
        }

        startUpdateBusinessLog(objMap, bizCode);
    }

    public void startUpdateBusinessLog(Map<String, Object> objMap, String bizCode) {
        StatService statService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
        if (statService != null) {
            // A new ID is made only when the event is actually begun, so each begun session is
            // tracked and ended under its own key.
            sessionId = UUID.randomUUID().toString();
            statService.beginEvent(bizCode, sessionId, null, objMap);
        }
        started = true;
    }

    @SafeVarargs
    public final void trackUpdateBusinessLog(Pair<String, Object>... pairs) {
        Map<String, Object> objMap = new HashMap<>();

        for (Pair pair : pairs) {
            objMap.put((String)(pair.getFirst()), pair.getSecond());
        }

        trackUpdateBusinessLog(objMap);
    }

    /**
     * Attaches values to the currently open session. It does not check started, so callers guard
     * it themselves.
     */
    public void trackUpdateBusinessLog(Map<String, Object> objMap) {
        StatService statService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
        if (statService != null) {
            statService.trackEvent(sessionId, null, objMap);
        }
    }


    @SafeVarargs
    public final void endUpdateBusinessLog(Pair<String, Object>... pairs) {
        Map<String, Object> objMap = new HashMap<>();

        for (Pair pair : pairs) {
            objMap.put((String)(pair.getFirst()), pair.getSecond());
        }

        endUpdateBusinessLog(objMap);
    }

    public void endUpdateBusinessLog(Map<String, Object> objMap) {
        StatService statService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
        if (statService != null) {
            statService.endEvent(sessionId, objMap, null, null);
        }
        // The reset runs even without the service, so isUpdateStart is false after any end.
        destroy();
    }

    /**
     * A one-shot event identified by its code alone, unrelated to the session ID.
     */
    public void eventUpdateBusinessLog(String bizCode) {
        StatService statService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
        if (statService != null) {
            statService.event(bizCode);
        }
    }

    public void eventMapUpdateBusinessLog(String bizCode, Map<String, String> map) {
        StatService statService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
        if (statService != null) {
            statService.event(bizCode, map);
        }
    }

    /**
     * Unlike the String-map overload, the values keep their object types and go through
     * eventObjectMap.
     */
    @SafeVarargs
    public final void eventMapUpdateBusinessLog(String bizCode, Pair<String, Object>... pairs) {
        Map<String, Object> objMap = new HashMap<>();

        for (Pair pair : pairs) {
            objMap.put((String)(pair.getFirst()), pair.getSecond());
        }

        StatService statService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
        if (statService != null) {
            statService.eventObjectMap(bizCode, objMap);
        }
    }

    public boolean isUpdateStart() {
        return started;
    }

    public void destroy() {
        started = false;
        sessionId = UUID.randomUUID().toString();
    }
}
