// Stand-in for the AMap location SDK (not served by Maven Central): a fix, or an error code (0: a fix).
package com.amap.api.location;

public class AMapLocation {
    private final int errorCode;
    private final String errorInfo;
    private final double latitude;
    private final double longitude;

    public AMapLocation(int errorCode, String errorInfo, double latitude, double longitude) {
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public int getErrorCode() { return errorCode; }
    public String getErrorInfo() { return errorInfo; }
    public double getLatitude() { return latitude; }
    public double getLongitude() { return longitude; }
    /** The stand-in has no reverse geocoding: no city or address. */
    public String getCityCode() { return null; }
    public String getCity() { return null; }
    public String getAddress() { return null; }
}
