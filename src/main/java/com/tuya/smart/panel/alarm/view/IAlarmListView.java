package com.tuya.smart.panel.alarm.view;

import com.tuya.smart.android.device.bean.AlarmTimerBean;

import java.util.ArrayList;

/**
 * The list of a device's (or group's) timers.
 */
public interface IAlarmListView {
    void update(ArrayList<AlarmTimerBean> list);

    void delete(AlarmTimerBean timer);

    void updateListSwitchButton(AlarmTimerBean timer);

    /** The title bar's colour, handed on to the timer's setting screen (0: the default). */
    int getTitleColorSegment();
}
