// Stand-in for the vendor's SDK: com.tuya.smart.home.sdk.bean.scene.ConditionExtraInfoBean (extra settings of a scene condition).
package com.tuya.smart.home.sdk.bean.scene;

import java.util.Map;

public class ConditionExtraInfoBean implements java.io.Serializable {
    private String calType;
    private Map<String, Object> center;
    private String cityName;
    private String geotitle;
    private long maxSeconds;
    private int radius;
    private String tempUnit;
    private long timeWindow;
    private String windSpeedUnit;
    private String delayTime;
    private Map<String, String> percent;
    private Map<String, String> percent1;

    public String getCalType() {
        return calType;
    }

    public void setCalType(String calType) {
        this.calType = calType;
    }

    public Map<String, Object> getCenter() {
        return center;
    }

    public void setCenter(Map<String, Object> center) {
        this.center = center;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getGeotitle() {
        return geotitle;
    }

    public void setGeotitle(String geotitle) {
        this.geotitle = geotitle;
    }

    public long getMaxSeconds() {
        return maxSeconds;
    }

    public void setMaxSeconds(long maxSeconds) {
        this.maxSeconds = maxSeconds;
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public String getTempUnit() {
        return tempUnit;
    }

    public void setTempUnit(String tempUnit) {
        this.tempUnit = tempUnit;
    }

    public long getTimeWindow() {
        return timeWindow;
    }

    public void setTimeWindow(long timeWindow) {
        this.timeWindow = timeWindow;
    }

    public String getDelayTime() {
        return delayTime;
    }

    public void setDelayTime(String delayTime) {
        this.delayTime = delayTime;
    }

    public Map<String, String> getPercent() {
        return percent;
    }

    public void setPercent(Map<String, String> percent) {
        this.percent = percent;
    }

    public Map<String, String> getPercent1() {
        return percent1;
    }

    public void setPercent1(Map<String, String> percent1) {
        this.percent1 = percent1;
    }

    public String getWindSpeedUnit() {
        return windSpeedUnit;
    }

    public void setWindSpeedUnit(String windSpeedUnit) {
        this.windSpeedUnit = windSpeedUnit;
    }
}
