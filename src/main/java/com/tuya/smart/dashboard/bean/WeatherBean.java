package com.tuya.smart.dashboard.bean;

/**
 * The weather at the home's place: its condition and picture.
 */
public class WeatherBean {
    private String condition;
    private String iconUrl;

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
}
