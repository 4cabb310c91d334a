// Stand-in for the AMap location SDK (not served by Maven Central): the client's settings.
package com.amap.api.location;

public class AMapLocationClientOption {
    public enum AMapLocationMode { Battery_Saving, Device_Sensors, Hight_Accuracy }

    AMapLocationMode mode = AMapLocationMode.Hight_Accuracy;
    long interval = 2000;
    boolean gpsFirst;

    public void setLocationMode(AMapLocationMode mode) { this.mode = mode; }
    public void setInterval(long interval) { this.interval = interval; }
    public void setGpsFirst(boolean gpsFirst) { this.gpsFirst = gpsFirst; }
}
