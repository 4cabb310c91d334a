package com.tuya.smart.map.bean;

/**
 * A point with its address (all lines) and its short address (district, street, number).
 */
public class TuyaLatLonAddress {
    public double latitude;
    public double longitude;
    private String address;
    private String subAddress;

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getSubAddress() {
        return subAddress;
    }

    public void setSubAddress(String subAddress) {
        this.subAddress = subAddress;
    }
}
