package com.tuya.smart.rpc.bean;

/**
 * A domain of the app's cloud for a business: its code and address.
 */
public class AppDomainBean {
    private String bizCode;
    private String domain;

    public String getBizCode() {
        return bizCode;
    }

    public void setBizCode(String bizCode) {
        this.bizCode = bizCode;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }
}
