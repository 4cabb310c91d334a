/*
 * Serializable holder for one pairing option, so it can go into a Bundle or Intent extra. Java
 * serialization then also writes the step list, which works only if the list object and every
 * LinkModeStepBean in it are serializable.
 */
package com.tuya.smart.deviceconfig.base.bean;

/**
 * One way of pairing a product (link mode type of ConfigModeEnum) with its title, description and reset steps.
 */
public class LinkModeBean implements java.io.Serializable {
    /**
     * An int field, so it reads 0 until setLinkMode runs.
     */
    private int linkMode;
    private String title;
    private String desText;
    private java.util.List<LinkModeStepBean> leadList;

    public int getLinkMode() {
        return linkMode;
    }

    public void setLinkMode(int linkMode) {
        this.linkMode = linkMode;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesText() {
        return desText;
    }

    public void setDesText(String desText) {
        this.desText = desText;
    }

    public java.util.List<LinkModeStepBean> getLeadList() {
        return leadList;
    }

    public void setLeadList(java.util.List<LinkModeStepBean> leadList) {
        this.leadList = leadList;
    }
}
