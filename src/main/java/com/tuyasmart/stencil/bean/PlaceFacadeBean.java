/*
 * Serializable holder for one city: a numeric cityId, its name parts and address as text, and a
 * choose flag marking the selected city, all set and read through plain accessors.
 */
package com.tuyasmart.stencil.bean;

import java.io.Serializable;

/**
 * A city a scene condition can use (weather, sunrise...): its id and names, and whether it is the chosen one.
 */
public class PlaceFacadeBean implements Serializable {
    /**
     * A long that reads 0 until set.
     */
    private long cityId;
    private String city;
    private String province;
    private String area;
    private String pinyin;
    private String address;
    /**
     * Starts false. Setting it on one bean does not clear it on other cities.
     */
    private boolean choose;

    public long getCityId() {
        return cityId;
    }

    public void setCityId(long cityId) {
        this.cityId = cityId;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }
}
