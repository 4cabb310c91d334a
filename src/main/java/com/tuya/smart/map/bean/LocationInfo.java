/*
 * Holds a chosen place and its geofence settings as plain mutable fields, set and read without
 * checks.
 */
package com.tuya.smart.map.bean;

/**
 * A place on the map with its address, and the geofence around it.
 */
public class LocationInfo {
    /**
     * Boxed, so an unset coordinate stays null; MapActivity sends a null one as 0.0.
     */
    private Double lat;
    private Double lng;
    private String address;
    /**
     * A primitive, so it reads 0 until it is set.
     */
    private int geoFenceRadius;
    private String geoFenceId;
    /**
     * Country, province and city go back to the caller with the address and coordinates when
     * MapActivity confirms.
     */
    private String country;
    private String province;
    private String city;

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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getGeoFenceRadius() {
        return geoFenceRadius;
    }

    public void setGeoFenceRadius(int geoFenceRadius) {
        this.geoFenceRadius = geoFenceRadius;
    }

    public String getGeoFenceId() {
        return geoFenceId;
    }

    public void setGeoFenceId(String geoFenceId) {
        this.geoFenceId = geoFenceId;
    }
}
