package com.tuya.smart.light.discover.interactor.bean;

/**
 * One row of the discover grid: a section title (type 0) or an entry (type 1) with icon and link.
 */
public class DiscoverItem {
    private int type;
    private String name;
    private String icon;
    private String url;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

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
