/*
 * A Serializable data holder for one do-not-disturb period, which lets it travel as an intent
 * extra to the edit screen. Its getters and setters do no checking.
 */
package com.tuya.smart.personal.base.bean.nodisturb;

import java.io.Serializable;

/**
 * A do-not-disturb period for device alarms: times, days and devices.
 */
public class DeviceAlarmNotDisturbVO implements Serializable {
    private long id;
    private String startTime;
    private String endTime;
    /**
     * Comma-separated device ids; NoDisturbSettingActivity splits them on commas when it loads a
     * period.
     */
    private String devIds;
    /**
     * Seven '0' or '1' characters, one per day, in the form the repeat-day picker reads.
     */
    private String loops;
    private String devNames;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getDevIds() {
        return devIds;
    }

    public void setDevIds(String devIds) {
        this.devIds = devIds;
    }

    public String getLoops() {
        return loops;
    }

    public void setLoops(String loops) {
        this.loops = loops;
    }

    public String getDevNames() {
        return devNames;
    }

    public void setDevNames(String devNames) {
        this.devNames = devNames;
    }
}
