package com.tuya.smart.map.bean;

/**
 * A point to look up the address of.
 */
public class TuyaLatLonPoint {
    public double latitude;
    public double longitude;
}
