/*
 * Builds the schedule screen: a time picker, a repeat row whose tap asks the presenter to open the
 * week-day chooser, and a save button that asks the presenter to save. The presenter drives the
 * view back through updateTimeMode, which sets the clock format and a preset time, and through
 * setRepeatShowTime, which shows the repeat text. It reads the chosen time through getHour and
 * getMinute. Activity results are passed on to the presenter, and the presenter is released before
 * super.onDestroy.
 */
package com.tuya.smart.scene.condition.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.TimePicker;

import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.activity.SceneBaseActivity;
import com.tuya.smart.scene.base.utils.SceneUtil;
import com.tuya.smart.scene.condition.presenter.ConditionTimerPresenter;
import com.tuya.smart.scene.condition.view.IConditionTimerView;

/**
 * A schedule condition: the time of day and the week days it repeats on.
 */
public class ConditionTimerActivity extends SceneBaseActivity implements IConditionTimerView {
    private ConditionTimerPresenter presenter;
    private TimePicker timePicker;
    private TextView repeatRow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupPage(R.string.scene_add_condition_timer);
        timePicker = new TimePicker(this);
        content.addView(timePicker);
        // The row's click lambda reads the presenter field only when tapped, so creating the
        // presenter on the next line still works.
        repeatRow = addRow(getString(R.string.scene_repeat), null, v -> presenter.gotoOptionActivity());
        presenter = new ConditionTimerPresenter(this, this);
        setBottomButton(R.string.save, v -> presenter.saveCondition());
    }

    @Override
    public void updateTimeMode(TIME_MODE mode, boolean isNewCondition, String time) {
        timePicker.setIs24HourView(mode == TIME_MODE.MODE_24);
        // The time is read as "H:mm", e.g. "07:30" sets hour 7 and minute 30. A null time, or one
        // without a colon, leaves the picker at its current time.
        if (time != null && time.contains(":")) {
            String[] hm = time.split(":");
            timePicker.setHour(Integer.parseInt(hm[0]));
            timePicker.setMinute(Integer.parseInt(hm[1]));
        }
    }

    @Override
    public String setRepeatShowTime(String loops) {
        String text = SceneUtil.repeatText(this, loops);
        // Shows "Repeat: <text>" on the row and returns the same text, so the presenter can keep
        // it.
        repeatRow.setText(getString(R.string.scene_repeat) + ": " + text);
        return text;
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }
}
