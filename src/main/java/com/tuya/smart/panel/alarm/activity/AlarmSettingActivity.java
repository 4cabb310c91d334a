/*
 * Loads the timer wrapper from the intent, lets createPresenter build the presenter for it, and
 * fills the time picker, repeat row, alias row and notice switch from them. The presenter later
 * reads the picked time through getHour and getMinute. It redraws the screen through update,
 * updateTimeMode and setRepeatShowTime. Subclasses swap in the group or task presenters.
 */
package com.tuya.smart.panel.alarm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.tuya.smart.panel.R;
import com.tuya.smart.panel.alarm.presenter.AddAlarmPresenter;
import com.tuya.smart.panel.alarm.view.IAddAlarmView;
import com.tuya.smart.scene.base.utils.SceneUtil;
import com.tuya.smart.uispecs.component.AdaptiveItemView;
import com.tuyasmart.stencil.bean.AlarmDpBean;
import com.tuyasmart.stencil.bean.AlarmTimerWrapperBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseActivity;

/**
 * Adds or edits a timer (extra GWTIMER, the task in extro_task_name): its time, repeat days,
 * alias, the value of each data point and the phone notice; "Save" stores it.
 */
public class AlarmSettingActivity extends BaseActivity implements IAddAlarmView {

    protected AddAlarmPresenter presenter;
    protected AlarmTimerWrapperBean wrapperBean;
    private TimePicker timePicker;
    private AdaptiveItemView repeat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panel_activity_alarm_setting);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.panel_timer);
        timePicker = findViewById(R.id.tp_alarm);
        repeat = findViewById(R.id.tv_repeat);
        repeat.setTitle(getString(R.string.repeat));
        wrapperBean = (AlarmTimerWrapperBean) getIntent().getSerializableExtra("GWTIMER");
        // The presenter is created before any row is filled, since the alias row and the notice
        // switch read from it.
        presenter = createPresenter(wrapperBean, getIntent().getStringExtra("extro_task_name"));
        String time = wrapperBean.getAlarmTimerBean().getTime();
        // A time like "07:30" sets hour 7 and minute 30. A null, empty or colon-less time leaves
        // the picker at its default.
        if (!TextUtils.isEmpty(time) && time.contains(":")) {
            timePicker.setHour(Integer.parseInt(time.split(":")[0]));
            timePicker.setMinute(Integer.parseInt(time.split(":")[1]));
        }
        setRepeatShowTime(wrapperBean.getAlarmTimerBean().getLoops());
        // The loops are read when the row is tapped, so a repeat already changed in the wrapper is
        // the one passed on.
        repeat.setOnClickListener(v -> presenter.gotoRepeateActivity(wrapperBean.getAlarmTimerBean().getLoops()));
        final AdaptiveItemView remark = findViewById(R.id.tv_remark);
        remark.setTitle(getString(R.string.ty_share_edit_alias));
        remark.setSubtitle(presenter.getRemark());
        remark.setOnClickListener(v -> presenter.showSetRemarkDialog(remark));
        CompoundButton notice = findViewById(R.id.sw_alarm_notice);
        notice.setChecked(presenter.getSwitchStatus());
        notice.setOnCheckedChangeListener((b, on) -> presenter.setSwitchStatus(on));
        // The answer comes back through onGetIsSupportNotifition, which shows or hides the notice
        // switch.
        presenter.getIsSupportNotification(wrapperBean.getDevId());
        setDisplayRightRedSave(v -> presenter.saveData());
    }

    /**
     * The group and task screens override this to supply their presenters. It runs once, in
     * onCreate.
     */
    protected AddAlarmPresenter createPresenter(AlarmTimerWrapperBean bean, String taskName) {
        return new AddAlarmPresenter(this, this, bean, taskName);
    }

    @Override
    public int getHour() {
        return timePicker.getHour();
    }

    @Override
    public int getMinute() {
        return timePicker.getMinute();
    }

    @Override
    public int getTitleSegmentColor() {
        return getIntent().getIntExtra("extra_title_background_color", 0);
    }

    /** One row a data point, showing its chosen value; a tap picks another. */
    @Override
    public void update(List<AlarmDpBean> dps) {
        LinearLayout rows = findViewById(R.id.ll_alarm_dps);
        rows.removeAllViews();
        for (final AlarmDpBean dp : dps) {
            // The row's index, taken before the row is added, is the data point's place: 0, 1, 2
            // in list order. That place is passed on when the row is tapped.
            final int location = rows.getChildCount();
            AdaptiveItemView row = new AdaptiveItemView(this);
            // Only the first row gets the tv_dpName id.
            if (rows.getChildCount() == 0) {
                row.setId(R.id.tv_dpName);
            }
            row.setTitle(dp.getDpName());
            // The subtitle is the range value at the selected index; for example, index 1 of [off,
            // on] shows on.
            row.setSubtitle(dp.getRangeValues().get(dp.getRealSelected()));
            row.setOnClickListener(v -> presenter.gotoRepeatActivity(new ArrayList<>(dp.getRangeValues()), dp.getDpName(), location));
            rows.addView(row);
        }
    }

    @Override
    public void updateTimeMode(TIME_MODE mode) {
        // The picker uses the 24-hour clock only for MODE_24.
        timePicker.setIs24HourView(mode == TIME_MODE.MODE_24);
    }

    @Override
    public void setRepeatShowTime(String loops) {
        repeat.setSubtitle(SceneUtil.repeatText(this, loops));
    }

    @Override
    public void onGetIsSupportNotifition(boolean isSupport) {
        findViewById(R.id.sw_alarm_notice).setVisibility(isSupport ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        presenter.onActivityResult(requestCode, resultCode, data);
        // After the presenter handles the result, the rows are rebuilt from the wrapper's
        // data-point list so that they show that list as it now stands.
        update(wrapperBean.getAlarmDpBeanList());
    }

    @Override
    protected void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }
}
