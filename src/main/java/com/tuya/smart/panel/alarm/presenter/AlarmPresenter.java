/*
 * Drives the list of alarm timers for a gateway, device or named task. init registers on the SDK
 * event bus, copies each data point's default selection into its working selection and picks a
 * model by task name. The model's results arrive as handler messages that fill, delete from or
 * re-toggle the list. Tapping a timer or adding one builds an AlarmTimerWrapperBean (mode 0 new,
 * mode 1 existing) and opens the setting screen for result. Every AlarmTimerUpdateEvent reloads
 * the list, and onDestroy unregisters and releases the model.
 */
package com.tuya.smart.panel.alarm.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.panel.alarm.activity.AlarmSettingActivity;
import com.tuya.smart.panel.alarm.adapter.AlarmListAdapter;
import com.tuya.smart.panel.alarm.model.AlarmModel;
import com.tuya.smart.panel.alarm.model.DpAlarmModel;
import com.tuya.smart.panel.alarm.model.IAlarmModel;
import com.tuya.smart.panel.alarm.view.IAlarmListView;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.utils.DialogUtil;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.bean.AlarmDpBean;
import com.tuyasmart.stencil.bean.AlarmTimerWrapperBean;
import com.tuyasmart.stencil.event.AlarmTimerEvent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import unnamed.ActivityNavigator;
import unnamed.AlarmTimerUpdateEvent;
import unnamed.DeviceEventSender;
import com.tuya.smart.R;

public class AlarmPresenter extends BasePresenter implements AlarmListAdapter.OnModifyTimerListener, AlarmTimerEvent {

    protected IAlarmModel model;
    protected Activity activity;
    protected IAlarmListView listView;
    protected String gwId;
    private List<AlarmDpBean> alarmDpBeanList;
    private String taskName = "";
    private String devId;
    private int repeatMode = 0;

    /**
     * Does nothing, so a subclass using it needs to call init before any other method.
     */
    protected AlarmPresenter() {
    }

    public AlarmPresenter(Activity context, IAlarmListView listView, String gwId, String devId, String taskName, List<AlarmDpBean> alarmDpBeanList) {
        // taskName is set before init because initModel reads it.
        this.taskName = taskName;
        init(context, listView, gwId, devId, alarmDpBeanList);
        refreshList();
    }

    protected void init(Activity context, IAlarmListView listView, String gwId, String devId, List<AlarmDpBean> alarmDpBeanList) {
        this.activity = context;
        this.listView = listView;
        this.alarmDpBeanList = alarmDpBeanList;
        this.gwId = gwId;
        this.devId = devId;
        // Registered here and unregistered in onDestroy, so every AlarmTimerUpdateEvent reaches
        // onEvent in between.
        TuyaSdk.getEventBus().register(this);
        initSelectedStates();
        initModel();
    }

    /**
     * An empty task name gives AlarmModel, otherwise DpAlarmModel bound to the task and device.
     */
    protected void initModel() {
        if (TextUtils.isEmpty(taskName)) {
            model = new AlarmModel(activity, mHandler);
        } else {
            model = new DpAlarmModel(activity, mHandler, taskName, devId);
        }
    }

    private void initSelectedStates() {
        // Repeat mode comes from the launching intent, 0 when absent; buildWrapperBean uses it to
        // force the loops.
        repeatMode = activity.getIntent().getIntExtra("extra_repeat_mode", 0);
        for (AlarmDpBean alarmDpBean : alarmDpBeanList) {
            alarmDpBean.setRealSelected(alarmDpBean.getSelected());
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 99:
                // Code 99 carries the loaded timers in the data bundle; a missing list updates the
                // view with an empty one.
                L.d(AlarmPresenter.class.getSimpleName(), "getAlarmTimerList onSuccess");
                ArrayList<AlarmTimerBean> alarmTimerList = new ArrayList<>();
                Bundle bundle = msg.getData();
                ArrayList<Parcelable> list = bundle.getParcelableArrayList("key_refresh_data");
                if (list != null) {
                    for (Parcelable parcelable : list) {
                        alarmTimerList.add((AlarmTimerBean) parcelable);
                    }
                }
                listView.update(alarmTimerList);
                break;
            case 97:
                // Code 97 carries the deleted timer, which is announced and removed from the list.
                AlarmTimerBean timerDeleted = (AlarmTimerBean) msg.obj;
                DeviceEventSender.deleteTimer(timerDeleted);
                listView.delete(timerDeleted);
                break;
            case 98:
                ToastUtil.showToast(activity, ((Result) msg.obj).getError());
                break;
            case 95:
                AlarmTimerBean timer = (AlarmTimerBean) msg.obj;
                DeviceEventSender.modifyTimer(timer);
                listView.updateListSwitchButton(timer);
                break;
            case 96:
                // Code 96 carries a Result holding both the error text and the timer, so the
                // switch is redrawn from the timer after the toast.
                Result result = (Result) msg.obj;
                ToastUtil.showToast(activity, result.getError());
                AlarmTimerBean bean = (AlarmTimerBean) result.obj;
                listView.updateListSwitchButton(bean);
                break;
            default:
                return super.handleMessage(msg);
        }
        return super.handleMessage(msg);
    }

    protected void refreshList() {
        model.refreshData(gwId);
    }

    private void removeTimer(AlarmTimerBean timer) {
        model.deleteTimer(timer);
    }

    /**
     * A null timer opens the screen for a new timer, otherwise for editing that one; request code
     * 3 is used.
     */
    public void gotoAddAlarmActivity(AlarmTimerBean timer) {
        Intent intent = new Intent(activity, AlarmSettingActivity.class);
        intent.putExtra("GWTIMER", buildWrapperBean(timer));
        intent.putExtra("extra_repeat_mode", repeatMode);
        intent.putExtra("extra_title_background_color", listView.getTitleColorSegment());
        if (!TextUtils.isEmpty(taskName)) {
            intent.putExtra("extro_task_name", taskName);
        }
        ActivityNavigator.startActivityForResult(activity, intent, 3 , false);
    }

    protected AlarmTimerWrapperBean buildWrapperBean(AlarmTimerBean timer) {
        AlarmTimerWrapperBean bundleObject = new AlarmTimerWrapperBean();

        // A new timer starts at the current time in the device's default time zone.
        if (timer == null) {
            bundleObject.setMode(0);
            timer = new AlarmTimerBean();
            timer.setTime(currentTimeString());

            timer.setTimezoneId(TimeZone.getDefault().getID());
            bundleObject.setAlarmTimerBean(timer);
        } else {
            bundleObject.setMode(1);
            bundleObject.setAlarmTimerBean(timer);
        }

        // Mode 1 forces "0000000" and mode 2 forces "1111111", also overwriting an existing
        // timer's loops; other modes keep them.
        switch (repeatMode) {
            case 1:
                bundleObject.getAlarmTimerBean().setLoops("0000000");
                break;
            case 2:
                bundleObject.getAlarmTimerBean().setLoops("1111111");
                break;
        }

        bundleObject.setGwId(gwId);
        bundleObject.setDevId(devId);
        bundleObject.setAlarmDpBeanList(alarmDpBeanList);

        return bundleObject;
    }

    private String currentTimeString() {
        // HH gives 24-hour time, e.g. 14:05, and Locale.US keeps the digits ASCII whatever the
        // device locale.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.US);
        return sdf.format(new Date());
    }

    public void gotoAddAlarmActivity() {
        gotoAddAlarmActivity(null);
    }

    public void onAlarmLongClick(final AlarmTimerBean bean) {
        DialogUtil.listSelectDialog(activity, activity.getString(R.string.ty_simple_confirm_title), new
                String[]{activity.getString(R.string.operation_delete)}, new
                AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        ViewTrackerAgent.onItemClick(parent, view, position, id);
                        // Only the single Delete entry at position 0 removes the timer; the model
                        // reports back through handleMessage.
                        if (position == 0) {
                            removeTimer(bean);
                        }
                    }
                });
    }

    @Override
    public void onEvent(AlarmTimerUpdateEvent event) {
        L.d("AlarmPresenter", "onEvent");
        refreshList();
    }

    @Override
    public void modifyTimer(AlarmTimerBean timer, int status) {
        model.modifyTimer(timer, status);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in init, so no events reach this presenter after it is
        // destroyed.
        TuyaSdk.getEventBus().unregister(this);
        if (model != null) {
            ((BaseModel) model).onDestroy();
        }
    }
}
