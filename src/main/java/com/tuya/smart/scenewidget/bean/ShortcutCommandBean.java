package com.tuya.smart.scenewidget.bean;

/**
 * What a tap on a widget grid item carries (as JSON): the scene to run.
 */
public class ShortcutCommandBean {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
