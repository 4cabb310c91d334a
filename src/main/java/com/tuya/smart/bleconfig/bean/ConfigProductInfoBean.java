package com.tuya.smart.bleconfig.bean;

/** The cloud's answer to tuya.m.product.info.get: a product's name and icon. */
public class ConfigProductInfoBean {
    private String name;
    private String icon;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getIcon() { return icon; }
    public void setIcon(String icon) { this.icon = icon; }
}
