// Stand-in for the vendor's SDK: com.tuya.smart.sdk.bean.TimerTask (the timers of one task of a device).
package com.tuya.smart.sdk.bean;

import java.util.List;

public class TimerTask {
    private String timerTaskName;
    private int timerTaskStatus;
    private List<Timer> timerList;

    public String getTimerTaskName() {
        return timerTaskName;
    }

    public void setTimerTaskName(String timerTaskName) {
        this.timerTaskName = timerTaskName;
    }

    public int getTimerTaskStatus() {
        return timerTaskStatus;
    }

    public void setTimerTaskStatus(int timerTaskStatus) {
        this.timerTaskStatus = timerTaskStatus;
    }

    public List<Timer> getTimerList() {
        return timerList;
    }

    public void setTimerList(List<Timer> timerList) {
        this.timerList = timerList;
    }
}
