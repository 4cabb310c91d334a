package com.tuya.smart.personal.base.bean;

/**
 * When the app was last started and last asked for a rating, and how often it was started.
 */
public class GuideScoreBean {
    private long lastStartTime;
    private int startCount;
    private long lastGuideScore;

    public long getLastStartTime() {
        return lastStartTime;
    }

    public void setLastStartTime(long lastStartTime) {
        this.lastStartTime = lastStartTime;
    }

    public int getStartCount() {
        return startCount;
    }

    public void setStartCount(int startCount) {
        this.startCount = startCount;
    }

    public long getLastGuideScore() {
        return lastGuideScore;
    }

    public void setLastGuideScore(long lastGuideScore) {
        this.lastGuideScore = lastGuideScore;
    }
}
