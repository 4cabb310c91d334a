package com.tuya.smart.uispecs.component.dialog.bean;

/**
 * A countdown in seconds. Negative times mean unset (the pickers then use their defaults).
 */
public class ContentTypeCountDownBean extends AbsContentTypeViewBean {
    private int time = -1;
    private int maxTime = -1;
    private int minTime = -1;
    private boolean isCounting;
    private boolean needStartCounting;

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getMaxTime() {
        return maxTime;
    }

    public void setMaxTime(int maxTime) {
        this.maxTime = maxTime;
    }

    public int getMinTime() {
        return minTime;
    }

    public void setMinTime(int minTime) {
        this.minTime = minTime;
    }

    public boolean isCounting() {
        return isCounting;
    }

    public void setIsCounting(boolean counting) {
        isCounting = counting;
    }

    /**
     * Whether the page shows a start button (a device countdown), or only picks a duration.
     */
    public boolean isNeedStartCounting() {
        return needStartCounting;
    }

    public void setNeedStartCounting(boolean needStartCounting) {
        this.needStartCounting = needStartCounting;
    }
}
