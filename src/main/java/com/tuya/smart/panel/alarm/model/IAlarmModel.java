package com.tuya.smart.panel.alarm.model;

import com.tuya.smart.android.device.bean.AlarmTimerBean;

/**
 * A device's timers in the cloud: the list, deleting one, and turning one on or off.
 */
public interface IAlarmModel {
    void refreshData(String devId);

    void deleteTimer(AlarmTimerBean timer);

    void modifyTimer(AlarmTimerBean timer, int status);
}
