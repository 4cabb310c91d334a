/*
 * Add-alarm presenter that differs from its base only in the model it uses: initAlarmModel builds
 * a NewDpAlarmSettingModel from the activity, the shared handler and the device id.
 */
package com.tuya.smart.panel.alarm.presenter;

import android.app.Activity;

import com.tuya.smart.panel.alarm.model.NewDpAlarmSettingModel;
import com.tuya.smart.panel.alarm.view.IAddAlarmView;
import com.tuyasmart.stencil.bean.AlarmTimerWrapperBean;

public class NewDpAddAlarmPresenter extends AddAlarmPresenter{

    public NewDpAddAlarmPresenter(Activity activity, IAddAlarmView addAlarmView, AlarmTimerWrapperBean wrapperBean, String devId) {
        super(activity, addAlarmView, wrapperBean, devId);
    }

    @Override
    protected void initAlarmModel() {
        alarmModel = new NewDpAlarmSettingModel(activity, mHandler, devId);
    }

}
