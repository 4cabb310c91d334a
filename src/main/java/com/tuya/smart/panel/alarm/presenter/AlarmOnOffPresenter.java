/*
 * Backs the option screen in its on/off mode, where one index is picked from a list of labels for
 * a single data point and handed back to the caller. initOption seeds the index from the passed
 * text, item clicks overwrite it, updateAlarmAdapter shows the list with that index marked, and
 * goBack returns it together with the data point's position.
 */
package com.tuya.smart.panel.alarm.presenter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.tuya.smart.panel.alarm.adapter.AlarmOnOffAdapter;
import com.tuya.smart.panel.alarm.adapter.AlarmOptionAdapter;

import java.util.ArrayList;

import com.tuya.smart.R;

public class AlarmOnOffPresenter extends AlarmOptionPresenter {

    public static final String EXTRA_ON_OFF = "extra_on_off";
    public static final String EXTRA_ON_LOCATION = "extra_on_location";
    private ArrayList<String> optionList = new ArrayList<>();
    private final Activity activity;
    private int onOff;
    private AlarmOnOffAdapter adapter;

    public AlarmOnOffPresenter(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void initTitle(Toolbar toolbar) {
        toolbar.setTitle(R.string.device_on_off);
    }

    @Override
    public void initOption(String option) {
        // Integer.parseInt throws on non-numeric text, so the option has to be a decimal index
        // such as "1".
        onOff = Integer.parseInt(option);
    }

    /**
     * Always returns the current index and the data point's place with RESULT_OK and closes the screen.
     */
    @Override
    public void goBack() {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_ON_OFF, onOff);
        // Echoes the position from the launching intent, 0 if absent, so the caller knows which
        // data point to update.
        intent.putExtra(EXTRA_ON_LOCATION, activity.getIntent().getIntExtra(EXTRA_ON_LOCATION, 0));
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    @Override
    public void onItemClick(View view, int position) {
        onOff = position;
    }

    public void setItemList(ArrayList<String> list) {
        this.optionList = list;
    }

    /**
     * Left empty; this mode fills its own adapter type through updateAlarmAdapter.
     */
    @Override
    public void updateAdapter(AlarmOptionAdapter adapter) {

    }

    /**
     * setItemList and initOption should run first, since the adapter reads both values here.
     */
    public void updateAlarmAdapter(AlarmOnOffAdapter alarmOnOffAdapter) {
        adapter = alarmOnOffAdapter;
        adapter.setOptionList(optionList, onOff);
        adapter.notifyDataSetChanged();
    }
}
