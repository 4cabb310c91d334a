/*
 * Carries a family's new location as plain mutable fields with getters and setters: boxed latitude
 * and longitude, plus country, province, city and address text.
 */
package com.tuya.smart.dashboard.event;

public class ChangeFamilyLocationSuccessEventModel {
    /**
     * Boxed Double rather than double, so latitude and longitude stay null until set instead of
     * defaulting to 0.
     */
    private Double lat;
    private Double lng;

    private String country;

    private String province;

    private String city;

    private String address;

    public Double getLat() {
        return lat;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public Double getLng() {
        return lng;
    }

    public void setLng(Double lng) {
        this.lng = lng;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
