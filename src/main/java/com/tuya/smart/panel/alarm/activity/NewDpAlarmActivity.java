package com.tuya.smart.panel.alarm.activity;

import com.tuya.smart.panel.alarm.presenter.AlarmPresenter;
import com.tuya.smart.panel.alarm.presenter.NewDpAlarmPresenter;
import com.tuyasmart.stencil.bean.AlarmDpBean;

import java.util.List;

/**
 * The timers of a task on data points ("newAlarm", the task in extra_task_name), of a device or
 * of a group (extra_group_id).
 */
public class NewDpAlarmActivity extends AlarmActivity {

    @Override
    protected AlarmPresenter createPresenter(String gwId, String devId, String taskName, long groupId, List<AlarmDpBean> dps) {
        return new NewDpAlarmPresenter(this, this, devId, taskName, groupId, dps);
    }
}
