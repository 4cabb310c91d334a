// Stand-in for the vendor's camera SDK: com.tuya.smart.camera.ipccamerasdk.utils.CameraConstant (reads a camera's skills).
package com.tuya.smart.camera.ipccamerasdk.utils;

import java.util.Map;

public class CameraConstant {
    /** The camera's "sdk_provider" skill; 2 when it gives none. */
    public static int getsdkProvider(Map<String, Object> skills) {
        Object v = skills == null ? null : skills.get("sdk_provider");
        return v instanceof Number ? ((Number) v).intValue() : 2;
    }
}
