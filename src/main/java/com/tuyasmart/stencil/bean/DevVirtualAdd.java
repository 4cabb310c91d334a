package com.tuyasmart.stencil.bean;

/**
 * The virtual device the cloud created for a product.
 */
public class DevVirtualAdd {
    private String devId;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }
}
