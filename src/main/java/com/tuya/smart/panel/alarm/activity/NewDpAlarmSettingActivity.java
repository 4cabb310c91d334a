package com.tuya.smart.panel.alarm.activity;

import com.tuya.smart.panel.alarm.presenter.AddAlarmPresenter;
import com.tuya.smart.panel.alarm.presenter.NewDpAddAlarmPresenter;
import com.tuyasmart.stencil.bean.AlarmTimerWrapperBean;

/**
 * Adds or edits a timer of a task on data points.
 */
public class NewDpAlarmSettingActivity extends AlarmSettingActivity {

    @Override
    protected AddAlarmPresenter createPresenter(AlarmTimerWrapperBean bean, String taskName) {
        return new NewDpAddAlarmPresenter(this, this, bean, taskName);
    }
}
