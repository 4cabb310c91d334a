/*
 * Holds a named function as two string-keyed property maps, one for the executor and one for extra
 * data. Because it is Serializable, it can be put in a Bundle as long as its map values are
 * serializable too.
 */
package com.tuya.smart.scene.lighting.bean;

import java.io.Serializable;
import java.util.Map;

public class FunctionData implements Serializable {

    private String name;
    private Map<String, Object> executorProperty;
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
