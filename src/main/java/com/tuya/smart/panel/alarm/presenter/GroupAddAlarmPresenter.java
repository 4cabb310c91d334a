/*
 * Add-alarm presenter that saves new timers and updates existing ones through a group alarm model,
 * addressed by the wrapper bean's group id. Both overrides follow the same shape: they call the
 * model, hide the loading indicator on either outcome, and then report success through
 * onAlarmAdded or show the returned error message as a toast. Neither override shows the
 * indicator; they only hide it.
 */
package com.tuya.smart.panel.alarm.presenter;

import android.app.Activity;

import com.tuya.smart.panel.alarm.model.GroupAlarmModel;
import com.tuya.smart.panel.alarm.view.IAddAlarmView;
import com.tuya.smart.sdk.api.ICreateGroupAlarmCallback;
import com.tuya.smart.sdk.api.IResultStatusCallback;
import com.tuya.smart.utils.ProgressUtil;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.bean.AlarmTimerWrapperBean;

public class GroupAddAlarmPresenter extends AddAlarmPresenter {

    private GroupAlarmModel groupAlarmModel;

    public GroupAddAlarmPresenter(Activity activity, IAddAlarmView addAlarmView, AlarmTimerWrapperBean wrapperBean, String devId) {
        super(activity, addAlarmView, wrapperBean, devId);

        // One model instance serves both the create and update calls below.
        groupAlarmModel = new GroupAlarmModel();
    }


    @Override
    protected void saveNewTimer(final AlarmTimerWrapperBean wrapperBean) {

        groupAlarmModel.addGroupAlarm(wrapperBean.getGroupId(), wrapperBean.getAlarmTimerBean(),
                new ICreateGroupAlarmCallback() {
                    @Override
                    public void onSuccess(int id) {
                        ProgressUtil.hideLoading();
                        onAlarmAdded(wrapperBean.getAlarmTimerBean());
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        ProgressUtil.hideLoading();
                        ToastUtil.showToast(activity, errorMsg);
                    }
                });
    }


    @Override
    protected void updateTimer(final AlarmTimerWrapperBean wrapperBean) {
        groupAlarmModel.updateGroupAlarm(wrapperBean.getGroupId(), wrapperBean.getAlarmTimerBean(),
                new IResultStatusCallback() {
                    @Override
                    public void onSuccess() {
                        ProgressUtil.hideLoading();
                        // An update also ends in onAlarmAdded, so the rest of the flow handles an
                        // edit the same way as a new alarm.
                        onAlarmAdded(wrapperBean.getAlarmTimerBean());
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        ProgressUtil.hideLoading();
                        ToastUtil.showToast(activity, errorMsg);
                    }
                });
    }
}
