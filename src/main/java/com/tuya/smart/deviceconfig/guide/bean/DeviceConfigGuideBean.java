/*
 * Plain holder of a guide page's title, icon address and description text. Fields start null and
 * are set one at a time through the setters.
 */
package com.tuya.smart.deviceconfig.guide.bean;

/**
 * A page of the second add-device guide.
 */
public class DeviceConfigGuideBean {
    private String title;
    private String iconUrl;
    private String desText;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getDesText() {
        return desText;
    }

    public void setDesText(String desText) {
        this.desText = desText;
    }
}
