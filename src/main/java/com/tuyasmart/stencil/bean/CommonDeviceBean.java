/*
 * Carries four text fields of a bound device (id, name, product id and uuid) with plain getters
 * and setters and no checks.
 */
package com.tuyasmart.stencil.bean;

/**
 * A device as the cloud returns it after binding.
 */
public class CommonDeviceBean {
    /**
     * Each field stays null until it is set.
     */
    private String devId;
    private String name;
    private String productId;
    private String uuid;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
