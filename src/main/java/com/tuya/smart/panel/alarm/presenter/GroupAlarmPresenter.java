/*
 * Alarm-list presenter for a device group. It loads the group's timers through the group alarm
 * model, pushes them into the list view, and opens the group add screen with a wrapper bean tagged
 * with the group id. Construction order matters: groupId and groupAlarmModel must be assigned
 * before refreshList, which reads both. onDestroy releases the group model after the base cleanup.
 */
package com.tuya.smart.panel.alarm.presenter;

import android.app.Activity;
import android.content.Intent;

import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.panel.alarm.activity.GroupAddAlarmActivity;
import com.tuya.smart.panel.alarm.model.GroupAlarmModel;
import com.tuya.smart.panel.alarm.view.IAlarmListView;
import com.tuya.smart.sdk.api.IGetGroupAlarmCallback;
import com.tuya.smart.utils.ProgressUtil;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.bean.AlarmDpBean;
import com.tuyasmart.stencil.bean.AlarmTimerWrapperBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityNavigator;
import com.tuya.smart.R;

public class GroupAlarmPresenter extends AlarmPresenter {
    private GroupAlarmModel groupAlarmModel;

    private long groupId;

    public GroupAlarmPresenter(Activity activity, IAlarmListView alarmListView, String gwId,
                               String devId, long groupId, List<AlarmDpBean> alarmDpList) {
        init(activity, alarmListView, gwId, devId, alarmDpList);

        this.groupId = groupId;
        groupAlarmModel = new GroupAlarmModel();
        // Loads the list immediately, so a freshly built presenter starts fetching at once.
        refreshList();
    }

    @Override
    protected void initModel() {
        super.initModel();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (groupAlarmModel != null) {
            groupAlarmModel.destory();
        }
    }

    @Override
    protected void refreshList() {
        // Each request shows the loading dialog. Both callbacks hide it, so it is dismissed
        // whether the request succeeds or fails.
        ProgressUtil.showLoading(activity, R.string.loading);
        groupAlarmModel.getGroupAlarmList(groupId, new IGetGroupAlarmCallback() {
            @Override
            public void onSuccess(ArrayList<AlarmTimerBean> timerBeanArrayList) {
                ProgressUtil.hideLoading();
                // The view receives the whole list from the server at once.
                listView.update(timerBeanArrayList);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                ProgressUtil.hideLoading();
                ToastUtil.showToast(activity, errorMsg);
            }
        });
    }

    @Override
    protected AlarmTimerWrapperBean buildWrapperBean(AlarmTimerBean timerBean) {
        // Adds the group id to the base wrapper. GroupAddAlarmPresenter reads it back through
        // getGroupId when it saves or updates.
        AlarmTimerWrapperBean wrapperBean = super.buildWrapperBean(timerBean);
        wrapperBean.setGroupId(groupId);
        return wrapperBean;
    }

    @Override
    public void gotoAddAlarmActivity(AlarmTimerBean timerBean) {
        Intent intent = new Intent(activity, GroupAddAlarmActivity.class);
        // The wrapper goes to the add screen under the "GWTIMER" extra.
        intent.putExtra("GWTIMER", buildWrapperBean(timerBean));
        ActivityNavigator.startActivity(activity, intent, 0, false);
    }

}
