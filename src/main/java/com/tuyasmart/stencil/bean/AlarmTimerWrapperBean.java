/*
 * Implements Serializable, so AlarmTimerBean and every AlarmDpBean in the list must also be
 * serializable for the whole bean to serialize.
 */
package com.tuyasmart.stencil.bean;

import java.io.Serializable;
import com.tuya.smart.android.device.bean.AlarmTimerBean;
import java.util.List;

/**
 * What the timer editor works on: a new (mode 0) or existing (mode 1) timer of a device or group, with the data points it can set.
 */
public class AlarmTimerWrapperBean implements Serializable {
    /**
     * 0 for a new timer and 1 for an existing one; no other value is rejected here.
     */
    private int mode;
    private AlarmTimerBean alarmTimerBean;
    private String gwId;
    private String devId;
    /**
     * A long that reads 0 until set, unlike devId and gwId, which stay null.
     */
    private long groupId;
    /**
     * The data points this timer can set, each carrying its own choices.
     */
    private List<AlarmDpBean> alarmDpBeanList;

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public AlarmTimerBean getAlarmTimerBean() {
        return alarmTimerBean;
    }

    public void setAlarmTimerBean(AlarmTimerBean alarmTimerBean) {
        this.alarmTimerBean = alarmTimerBean;
    }

    public String getGwId() {
        return gwId;
    }

    public void setGwId(String gwId) {
        this.gwId = gwId;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public List<AlarmDpBean> getAlarmDpBeanList() {
        return alarmDpBeanList;
    }

    public void setAlarmDpBeanList(List<AlarmDpBean> alarmDpBeanList) {
        this.alarmDpBeanList = alarmDpBeanList;
    }
}
