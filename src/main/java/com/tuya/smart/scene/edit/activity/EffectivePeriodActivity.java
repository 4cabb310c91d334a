/*
 * Builds the effective-period page in code: a header naming the chosen interval, one button per
 * interval, start and end fields, and repeat and city rows that ask the presenter to open their
 * pickers. The presenter fills the page through the setters and reads it back through the getters.
 * Save calls saveCondition and then finishes. Picker results go straight back to the presenter.
 */
package com.tuya.smart.scene.edit.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.tuyasmart.stencil.bean.PlaceFacadeBean;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.activity.SceneBaseActivity;
import com.tuya.smart.scene.base.utils.SceneUtil;
import com.tuya.smart.scene.edit.presenter.EffectivePeriodPresenter;
import com.tuya.smart.scene.edit.view.IEffectivePeriodView;

/**
 * When an automation may run: all day, by day, by night or from a start to an end time, on the
 * chosen week days, in the chosen city's time (for day and night).
 */
public class EffectivePeriodActivity extends SceneBaseActivity implements IEffectivePeriodView {
    /**
     * Parallel to INTERVAL_NAMES: index i pairs an interval value with its label, so both arrays
     * must keep the same length and order.
     */
    private static final String[] INTERVALS = {"allDay", "daytime", "night", "custom"};
    private static final int[] INTERVAL_NAMES = {R.string.scene_all_day, R.string.scene_daytime, R.string.scene_night, R.string.scene_custom};
    private EffectivePeriodPresenter presenter;
    private EditText start;
    private EditText end;
    private TextView intervalRow;
    private TextView repeatRow;
    private TextView cityRow;
    /**
     * Also the value initChooseState falls back to when given null.
     */
    private String interval = "allDay";
    private String timeZoneId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupPage(R.string.scene_effective_period);
        // The header starts empty and gets text only when initChooseState matches an interval.
        intervalRow = addHeader("");
        for (int i = 0; i < INTERVALS.length; i++) {
            final String value = INTERVALS[i];
            // Each button captures its own value, so the third passes "night".
            addButton(getString(INTERVAL_NAMES[i]), v -> initChooseState(value));
        }
        // Defaults cover the whole day until the presenter calls setStartTime or setEndTime.
        start = addField(getString(R.string.scene_start_time), "00:00");
        end = addField(getString(R.string.scene_end_time), "23:59");
        repeatRow = addRow(getString(R.string.scene_repeat), null, v -> presenter.gotoOptionActivity());
        cityRow = addRow(getString(R.string.scene_city), null, v -> presenter.gotoSelectLocation());
        // Built only after every row exists, because any setter it calls writes to these widgets,
        // which would still be null before this point.
        presenter = new EffectivePeriodPresenter(this, this);
        setBottomButton(R.string.save, v -> {
            // The presenter reads the getters while saving, so this must run before finish.
            presenter.saveCondition();
            finish();
        });
    }

    @Override
    public void setLocationCityName(String city) {
        cityRow.setText(getString(R.string.scene_city) + ": " + city);
    }

    @Override
    public void setLocationCityName(PlaceFacadeBean place) {
        setLocationCityName(place.getCity());
    }

    @Override
    public void setStartTime(String time) {
        start.setText(time);
    }

    @Override
    public void setEndTime(String time) {
        end.setText(time);
    }

    @Override
    public void setTimeZoneId(String timeZoneId) {
        this.timeZoneId = timeZoneId;
    }

    @Override
    public void initChooseState(String timeInterval) {
        // An unknown value such as "dusk" is still stored, but no entry matches it, so the header
        // keeps its old text.
        interval = timeInterval == null ? "allDay" : timeInterval;
        for (int i = 0; i < INTERVALS.length; i++) {
            if (INTERVALS[i].equals(interval)) {
                intervalRow.setText(getString(INTERVAL_NAMES[i]));
            }
        }
    }

    @Override
    public void setRepeateTime(String loops) {
        // The loops string is turned into the readable repeat text by SceneUtil.
        repeatRow.setText(getString(R.string.scene_repeat) + ": " + SceneUtil.loopsToShowRepeat(loops));
    }

    @Override
    public String getStartTime() {
        return start.getText().toString();
    }

    @Override
    public String getEndTime() {
        return end.getText().toString();
    }

    @Override
    public String getTimeInterval() {
        return interval;
    }

    @Override
    public String getTimeZone() {
        // Null until the presenter calls setTimeZoneId.
        return timeZoneId;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded; the presenter tells its own requests apart.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }
}
