/*
 * Holds one static map from string keys to string values.
 */
package com.tuya.smart.panel.firmware.utils;

import java.util.HashMap;
import java.util.Map;

public class DeviceOTAUtil {

    private static Map<String, String> deviceOtaCache = new HashMap();
}
