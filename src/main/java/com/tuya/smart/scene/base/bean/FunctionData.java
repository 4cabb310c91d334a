/*
 * Serializable holder for a named function made of a name, a string-keyed map of executor
 * properties and a map of extra properties. All three are plain get/set fields with no checks, so
 * any of them may be null.
 */
package com.tuya.smart.scene.base.bean;

import java.io.Serializable;
import java.util.Map;

public class FunctionData implements Serializable {
    private String name;
    private Map<String, Object> executorProperty;
    /**
     * Extra values for the function; the device list adapter reads the "rgba" key from this map to
     * tint a row's background.
     */
    private Map<String, Object> extraProperty;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Map<String, Object> getExecutorProperty() {
        return executorProperty;
    }

    public void setExecutorProperty(Map<String, Object> executorProperty) {
        this.executorProperty = executorProperty;
    }

    public Map<String, Object> getExtraProperty() {
        return extraProperty;
    }

    public void setExtraProperty(Map<String, Object> extraProperty) {
        this.extraProperty = extraProperty;
    }
}
