/*
 * A plain holder of one recording day; compareTo orders days by their start alone, so sorting a
 * list puts earlier days first.
 */
package com.tuya.smart.camera.base.bean;

/** A day that holds cloud recordings: its bounds (seconds), its label, and whether it is the chosen day. Days sort by start. */
public class CloudDayBean implements Comparable<CloudDayBean> {
    public enum STATUS {SELECT, UN_SELECT}

    private String uploadDay;
    private long currentStartDayTime;
    private long currentDayEndTime;
    /**
     * Each day starts unselected until setStatus marks it.
     */
    private STATUS status = STATUS.UN_SELECT;

    public String getUploadDay() {
        return uploadDay;
    }

    public void setUploadDay(String uploadDay) {
        this.uploadDay = uploadDay;
    }

    public long getCurrentStartDayTime() {
        return currentStartDayTime;
    }

    public void setCurrentStartDayTime(long currentStartDayTime) {
        this.currentStartDayTime = currentStartDayTime;
    }

    public long getCurrentDayEndTime() {
        return currentDayEndTime;
    }

    public void setCurrentDayEndTime(long currentDayEndTime) {
        this.currentDayEndTime = currentDayEndTime;
    }

    public STATUS getStatus() {
        return status;
    }

    public void setStatus(STATUS status) {
        this.status = status;
    }

    @Override
    public int compareTo(CloudDayBean o) {
        // Long.compare avoids the overflow that casting a difference of two long values to int
        // could give; starts 100 and 200 compare as negative, so the day at 100 sorts first, and
        // equal starts compare as 0.
        return Long.compare(currentStartDayTime, o.currentStartDayTime);
    }
}
