/*
 * Mutable holder for a product's id, name and icon strings plus an int capability value. Strings
 * stay null and capability stays 0 until their setters run; no field is checked here.
 */
package com.tuya.smart.deviceconfig.base.bean;

/**
 * Name and icon of a product.
 */
public class ProductInfoBean {
    private String id;
    private String name;
    private String icon;
    private int capability;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public int getCapability() {
        return capability;
    }

    public void setCapability(int capability) {
        this.capability = capability;
    }
}
