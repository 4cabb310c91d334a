package com.tuyasmart.stencil.bean;

import java.util.List;

/**
 * A choice that a web panel asks of the user: a title, the choices' keys and the texts shown for
 * them.
 */
public class AlertPickBean {
    private String title;
    private List<String> keys;
    private List<String> values;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<String> getKeys() {
        return keys;
    }

    public void setKeys(List<String> keys) {
        this.keys = keys;
    }

    public List<String> getValues() {
        return values;
    }

    public void setValues(List<String> values) {
        this.values = values;
    }
}
