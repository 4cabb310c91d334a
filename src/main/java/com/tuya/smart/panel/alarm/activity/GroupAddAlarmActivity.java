/*
 * Reuses the whole timer editor and swaps in only the group presenter.
 */
package com.tuya.smart.panel.alarm.activity;

import com.tuya.smart.panel.alarm.presenter.AddAlarmPresenter;
import com.tuya.smart.panel.alarm.presenter.GroupAddAlarmPresenter;
import com.tuyasmart.stencil.bean.AlarmTimerWrapperBean;

/**
 * Adds or edits a group's timer.
 */
public class GroupAddAlarmActivity extends AlarmSettingActivity {

    /**
     * Called once from the parent's onCreate, before any row is filled.
     */
    @Override
    protected AddAlarmPresenter createPresenter(AlarmTimerWrapperBean bean, String taskName) {
        return new GroupAddAlarmPresenter(this, this, bean, taskName);
    }
}
