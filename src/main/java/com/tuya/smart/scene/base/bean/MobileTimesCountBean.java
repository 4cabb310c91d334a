package com.tuya.smart.scene.base.bean;

/**
 * The phone-call or SMS notices left in the account package.
 */
public class MobileTimesCountBean {
    private int remainingTimes;
    private int totalTimes;

    public int getRemainingTimes() {
        return remainingTimes;
    }

    public void setRemainingTimes(int remainingTimes) {
        this.remainingTimes = remainingTimes;
    }

    public int getTotalTimes() {
        return totalTimes;
    }

    public void setTotalTimes(int totalTimes) {
        this.totalTimes = totalTimes;
    }
}
