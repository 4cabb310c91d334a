/*
 * Plain bean whose setters store values as given and check nothing. Being Serializable, a whole
 * location can be put in an Intent or Bundle extra and read back on another page. The coordinates
 * and address are one group of fields, and the country details are another.
 */
package com.tuyasmart.stencil.bean.location;

import java.io.Serializable;

/**
 * Where the phone is: coordinates and address from the location client, and the country details (code, name, phone code, language) the cloud gives for them.
 */
public class LocationBean implements Serializable {
    /**
     * Latitude and longitude are doubles that stay 0.0 until set, so from these fields alone an
     * unset location cannot be told apart from the point 0,0.
     */
    private double lat;
    private double lon;
    private String address;
    /**
     * The city fields sit beside the country ones, and nothing here fills them, so they stay null
     * unless a caller sets them.
     */
    private String cityCode;
    private String cityName;
    private String countryCode;
    private String countryName;
    private String phoneCode;
    /**
     * Kept as a plain string whose format is not checked.
     */
    private String lang;

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getPhoneCode() {
        return phoneCode;
    }

    public void setPhoneCode(String phoneCode) {
        this.phoneCode = phoneCode;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }
}
