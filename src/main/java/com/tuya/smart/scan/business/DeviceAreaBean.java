/*
 * Data holder for one device id and its category string, filled from the category lookup response;
 * ScanModel reads only the first entry's category to choose the home tab.
 */
package com.tuya.smart.scan.business;

public class DeviceAreaBean {
    private String devId;
    private String category;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    @Override
    public String toString() {
        return "DeviceAreaBean{" +
                "devId='" + devId + '\'' +
                ", category='" + category + '\'' +
                '}';
    }
}
