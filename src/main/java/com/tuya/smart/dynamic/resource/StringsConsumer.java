package com.tuya.smart.dynamic.resource;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the loaded strings per language; a later delivery of a language adds to it and replaces
 * the same keys.
 */
public class StringsConsumer {
    private final Map<String, Map<String, String>> strings = new HashMap<>();

    public synchronized void putStrings(String lang, Map<String, String> map) {
        Map<String, String> own = strings.get(lang);
        if (own == null) {
            own = new HashMap<>();
            strings.put(lang, own);
        }
        own.putAll(map);
    }

    /** Null when the language has no such string. */
    public synchronized String getString(String lang, String key) {
        Map<String, String> own = strings.get(lang);
        return own == null ? null : own.get(key);
    }
}
