/*
 * Emits events to the panel's JS app and turns native data into React Native bridge values. All
 * converters lead to put() for map entries and toArray() for list items. These two call each other
 * for nested Maps and Collections, so nesting of any depth becomes nested WritableMaps and
 * WritableArrays. JSON text is parsed by fastjson first, and schema beans are turned into maps by
 * fastjson's toJSON before the same conversion.
 */
package com.tuya.smart.panel.base.utils;

import com.alibaba.fastjson.JSON;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.tuya.smart.android.device.bean.SchemaBean;

import java.util.Collection;
import java.util.Map;

/**
 * Sends events from the native side to the panel's JS app, and turns device data (JSON, maps,
 * schemas) into the maps and arrays that JS reads.
 */
public class TYRCTCommonUtil {

    /** Nothing is sent while the panel has no React context. */
    public static void sendEvent(ReactContext reactContext, String eventName, WritableMap params) {
        if (reactContext != null) {
            // The event goes through the RCTDeviceEventEmitter JS module, so JS listeners
            // subscribed to eventName receive params.
            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
        }
    }

    /** A JSON object text; null or empty gives an empty map. */
    public static WritableMap parseToWritableMap(String json) {
        return parseToWritableMap(json == null || json.isEmpty() ? null : JSON.parseObject(json));
    }

    public static WritableMap parseToWritableMap(Map<String, ?> map) {
        WritableMap out = Arguments.createMap();
        // A null map gives an empty WritableMap, never null, so callers can always pass the result
        // to JS.
        if (map != null) {
            for (Map.Entry<String, ?> e : map.entrySet()) {
                put(out, e.getKey(), e.getValue());
            }
        }
        return out;
    }

    public static WritableMap panelConfigToWritableMap(Map<String, Object> panelConfig) {
        return parseToWritableMap(panelConfig);
    }

    /** One map per data point (id, code, name, mode, type, property...). */
    @SuppressWarnings("unchecked")
    public static WritableArray schemaParseToWritableArray(Map<String, SchemaBean> schemaMap) {
        WritableArray out = Arguments.createArray();
        if (schemaMap != null) {
            for (SchemaBean bean : schemaMap.values()) {
                // The cast relies on toJSON turning a bean into a map. The array's order follows
                // the iteration order of schemaMap.values().
                out.pushMap(parseToWritableMap((Map<String, Object>) JSON.toJSON(bean)));
            }
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    private static void put(WritableMap out, String key, Object value) {
        // A null value is stored as an explicit JS null, so the key is still present on the JS
        // side.
        if (value == null) {
            out.putNull(key);
        } else if (value instanceof Boolean) {
            out.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            out.putInt(key, ((Number) value).intValue());
        } else if (value instanceof Number) {
            out.putDouble(key, ((Number) value).doubleValue());
        } else if (value instanceof Map) {
            out.putMap(key, parseToWritableMap((Map<String, ?>) value));
        } else if (value instanceof Collection) {
            out.putArray(key, toArray((Collection<?>) value));
        } else {
            // Every other type, such as String or an enum, is stored as its String.valueOf text.
            out.putString(key, String.valueOf(value));
        }
    }

    @SuppressWarnings("unchecked")
    private static WritableArray toArray(Collection<?> values) {
        WritableArray out = Arguments.createArray();
        for (Object v : values) {
            if (v == null) {
                out.pushNull();
            } else if (v instanceof Boolean) {
                out.pushBoolean((Boolean) v);
            } else if (v instanceof Integer) {
                // Unlike put(), only Integer is pushed as an int here. A Short or Byte takes the
                // double branch, so a Short 3 is pushed as 3.0.
                out.pushInt((Integer) v);
            } else if (v instanceof Number) {
                out.pushDouble(((Number) v).doubleValue());
            } else if (v instanceof Map) {
                out.pushMap(parseToWritableMap((Map<String, ?>) v));
            } else if (v instanceof Collection) {
                out.pushArray(toArray((Collection<?>) v));
            } else {
                out.pushString(String.valueOf(v));
            }
        }
        return out;
    }
}
