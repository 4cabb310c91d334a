package com.tuya.smart.camera.utils;

import com.tuya.smart.android.common.utils.L;

import java.util.UUID;

/** Trace ids that tie the steps of one camera connection together in the logs. */
public class StateServiceUtil {
    public static String getClientTraceId(String devId) {
        return devId + "-" + UUID.randomUUID().toString().substring(0, 8);
    }

    public static void sendFullLinkStartLog(String devId, String traceId) {
        L.d("StateService", "connect start " + devId + " " + traceId);
    }
}
