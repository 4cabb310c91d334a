/*
 * Holds three link strings through plain getters and setters, with no checks or defaults, so an
 * unset field stays null.
 */
package com.tuya.smart.personal.base.bean;

/**
 * The app's common links: FAQ, privacy and service agreement.
 */
public class CommonConfigBean {
    private String faq;
    private String privacy;
    private String serviceUrl;

    public String getFaq() {
        return faq;
    }

    public void setFaq(String faq) {
        this.faq = faq;
    }

    public String getPrivacy() {
        return privacy;
    }

    public void setPrivacy(String privacy) {
        this.privacy = privacy;
    }

    public String getServiceUrl() {
        return serviceUrl;
    }

    public void setServiceUrl(String serviceUrl) {
        this.serviceUrl = serviceUrl;
    }
}
