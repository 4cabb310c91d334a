package com.tuya.smart.panel.alarm.model;

import com.tuyasmart.stencil.bean.AlarmTimerWrapperBean;

import io.reactivex.Observable;

/**
 * Saving a timer (new or edited), and whether the device can tell the phone when it runs.
 */
public interface IAlarmSettingModel {
    void addTimer(AlarmTimerWrapperBean wrapperBean);

    void editTimer(AlarmTimerWrapperBean wrapperBean);

    Observable<Boolean> getIsSupportNotifition(String devId);
}
