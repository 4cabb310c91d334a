/*
 * Alarm-list presenter whose model is built from a task name, a device id and a group id. It opens
 * the settings screen with the chosen timer, the repeat mode, the title colour and, when present,
 * the task name. The constructor assigns its own fields before calling init and refreshList.
 */
package com.tuya.smart.panel.alarm.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.panel.alarm.activity.NewDpAlarmSettingActivity;
import com.tuya.smart.panel.alarm.model.NewDpAlarmModle;
import com.tuya.smart.panel.alarm.view.IAlarmListView;
import com.tuyasmart.stencil.bean.AlarmDpBean;
import com.tuyasmart.stencil.bean.AlarmTimerWrapperBean;

import java.util.List;

import unnamed.ActivityNavigator;

public class NewDpAlarmPresenter extends AlarmPresenter {

    private String taskName = "";
    private String devId = "";
    private long groupId;
    private int repeatMode = 0;

    public NewDpAlarmPresenter(Activity activity, IAlarmListView alarmListView, String devId, String gwId,
                               long groupId, List<AlarmDpBean> alarmDpList) {
        // The gwId argument is kept as the task name, and devId is passed to init in both id
        // positions. The parameter order here is devId then gwId, the reverse of
        // GroupAlarmPresenter.
        this.taskName = gwId;
        this.devId = devId;
        this.groupId = groupId;
        init(activity, alarmListView, devId, devId, alarmDpList);
        refreshList();
    }

    @Override
    protected void initModel() {
        model = new NewDpAlarmModle(activity, mHandler, taskName, devId, groupId);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void gotoAddAlarmActivity(AlarmTimerBean timerBean) {
        // The repeat mode is read again from the launching intent on every call, defaulting to 0,
        // and passed on unchanged.
        repeatMode = activity.getIntent().getIntExtra("extra_repeat_mode", 0);
        Intent intent = new Intent(activity, NewDpAlarmSettingActivity.class);
        intent.putExtra("GWTIMER", buildWrapperBean(timerBean));
        intent.putExtra("extra_repeat_mode", repeatMode);
        intent.putExtra("extra_title_background_color", listView.getTitleColorSegment());
        // The task name is added only when it is non-empty, so the settings screen finds the extra
        // missing rather than blank.
        if (!TextUtils.isEmpty(taskName)) {
            intent.putExtra("extro_task_name", taskName);
        }
        ActivityNavigator.startActivity(activity, intent, 0, false);
    }

    @Override
    protected AlarmTimerWrapperBean buildWrapperBean(AlarmTimerBean timerBean) {
        // The group id travels inside the wrapper, as it does in GroupAlarmPresenter.
        AlarmTimerWrapperBean wrapperBean = super.buildWrapperBean(timerBean);
        wrapperBean.setGroupId(groupId);
        return wrapperBean;
    }

}
