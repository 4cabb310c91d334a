/*
 * Describes one third-party service that can be linked, as a plain JavaBean. It holds the
 * service's display name, an icon string and the url to open, and it has no logic of its own.
 */
package com.tuya.smart.personal.base.bean;

/**
 * A third-party service that the account can link (tuya.m.app.third.party.info).
 */
public class ThirdIntegrationBean {
    private String name;
    private String url;
    private String icon;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
