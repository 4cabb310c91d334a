package com.tuya.smart.camera.uiview.bean;

/** A control of another service (voice assistant...) that a camera with the attribute bit attributeSign offers: its name and page. */
public class ThirdControlBean {
    private int attributeSign;
    private String name;
    private String url;

    public int getAttributeSign() {
        return attributeSign;
    }

    public void setAttributeSign(int attributeSign) {
        this.attributeSign = attributeSign;
    }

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
}
