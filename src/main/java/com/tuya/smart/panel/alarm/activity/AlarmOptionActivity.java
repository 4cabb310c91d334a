/*
 * Builds one of two option lists from the mode extra, each with its own presenter and adapter. The
 * chosen presenter then sets the toolbar title and handles every way back. Any mode other than
 * mode_on_off, including none, gives the day chooser.
 */
package com.tuya.smart.panel.alarm.activity;

import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.tuya.smart.panel.R;
import com.tuya.smart.panel.alarm.adapter.AlarmOnOffAdapter;
import com.tuya.smart.panel.alarm.adapter.AlarmOptionAdapter;
import com.tuya.smart.panel.alarm.presenter.AlarmOnOffPresenter;
import com.tuya.smart.panel.alarm.presenter.AlarmOptionPresenter;
import com.tuya.smart.panel.alarm.presenter.ChooseDayPresenter;

import unnamed.PortraitBaseActivity;

/**
 * Picks a timer's repeat days (mode "mode_choose_day", the days in extra_choose_day_mode) or a
 * data point's value (mode "mode_on_off", the values in extra_range_value, the data point's name in
 * extra_choose_day_mode, its place extra_on_location, its value extra_on_off); back returns the choice.
 */
public class AlarmOptionActivity extends PortraitBaseActivity {

    private AlarmOptionPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panel_activity_alarm_option);
        Toolbar toolbar = findViewById(R.id.toolbar_top_view);
        ListView list = findViewById(R.id.lv_alarm_option);
        if ("mode_on_off".equals(getIntent().getStringExtra("mode"))) {
            AlarmOnOffPresenter onOff = new AlarmOnOffPresenter(this);
            // The current value arrives as an int extra, default 0, and is handed over as text: 2
            // becomes "2".
            onOff.initOption(String.valueOf(getIntent().getIntExtra(AlarmOnOffPresenter.EXTRA_ON_OFF, 0)));
            onOff.setItemList(getIntent().getStringArrayListExtra("extra_range_value"));
            final AlarmOnOffAdapter adapter = new AlarmOnOffAdapter(this);
            onOff.updateAlarmAdapter(adapter);
            list.setAdapter(adapter);
            // The presenter records the tapped row first, then the adapter marks that position as
            // selected.
            list.setOnItemClickListener((parent, view, position, id) -> {
                onOff.onItemClick(view, position);
                adapter.setSelected(position);
            });
            presenter = onOff;
        } else {
            presenter = new ChooseDayPresenter(this);
            // In this mode the extra holds the day pattern the chooser starts from.
            presenter.initOption(getIntent().getStringExtra("extra_choose_day_mode"));
            AlarmOptionAdapter adapter = new AlarmOptionAdapter(this);
            presenter.updateAdapter(adapter);
            list.setAdapter(adapter);
            list.setOnItemClickListener((parent, view, position, id) -> presenter.onItemClick(view, position));
        }
        // Runs after either branch, once presenter is set.
        presenter.initTitle(toolbar);
        toolbar.setNavigationIcon(android.R.drawable.ic_menu_revert);
        toolbar.setNavigationContentDescription(R.string.panel_back);
        // The toolbar arrow and the back key both go through goBack, so the choice is returned
        // either way.
        toolbar.setNavigationOnClickListener(v -> presenter.goBack());
    }

    @Override
    public void onBackPressed() {
        presenter.goBack();
    }
}
