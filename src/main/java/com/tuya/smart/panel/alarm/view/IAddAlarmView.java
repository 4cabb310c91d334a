package com.tuya.smart.panel.alarm.view;

import com.tuyasmart.stencil.bean.AlarmDpBean;

import java.util.List;

/**
 * The screen that adds or edits a timer: its time, repeat days and the data points it sets.
 */
public interface IAddAlarmView {

    enum TIME_MODE {
        MODE_12,
        MODE_24
    }

    int getHour();

    int getMinute();

    int getTitleSegmentColor();

    void update(List<AlarmDpBean> alarmDpBeans);

    void updateTimeMode(TIME_MODE mode);

    void setRepeatShowTime(String loops);

    void onGetIsSupportNotifition(boolean isSupport);
}
