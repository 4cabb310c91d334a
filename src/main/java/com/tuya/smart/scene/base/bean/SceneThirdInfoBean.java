/*
 * Three strings with plain getters and setters and no checks; each stays null until set, so a
 * screen showing the service has to cope with a missing name, icon or link.
 */
package com.tuya.smart.scene.base.bean;

/**
 * A third-party service offered in the scene screens (name, icon, link).
 */
public class SceneThirdInfoBean {
    private String name;
    private String icon;
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
