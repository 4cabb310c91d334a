/*
 * Edits one do-not-disturb period, either new or, when the edit extra is set, a serialized
 * existing one. The form is loaded from the intent, and the repeat-day and device pickers are
 * opened through NoDisturbSettingPresenter. Values from the pickers come back through
 * setRepeateTime and setSelectedDevice, which keep the fields and the labels in step. save sends
 * the times, the joined ids and the day string as a new or changed period. saveAlarmSuccess closes
 * the screen with RESULT_OK.
 */
package com.tuya.smart.personal.base.activity.nodisturb;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.bean.nodisturb.DeviceAlarmNotDisturbVO;
import com.tuya.smart.personal.base.presenter.nodisturb.NoDisturbSettingPresenter;
import com.tuya.smart.personal.base.presenter.nodisturb.NodisturbListPresenter;
import com.tuya.smart.personal.base.view.INoDisturbSettingView;
import com.tuya.smart.uispecs.component.ProgressUtils;

import java.util.LinkedHashSet;
import java.util.Set;

import unnamed.BaseActivity;

/**
 * A do-not-disturb period: start and end time, the days it repeats, its devices; saved new or
 * changed.
 */
public class NoDisturbSettingActivity extends BaseActivity implements INoDisturbSettingView {
    private NoDisturbSettingPresenter presenter;
    private EditText startView;
    private EditText endView;
    private TextView repeatView;
    private TextView devicesView;
    /**
     * Seven characters, one per day, with '1' for on and '0' for off; the default repeats on all
     * seven days.
     */
    private String loops = "1111111";
    /**
     * LinkedHashSet keeps ids in the order they were added and drops duplicates, so "a,b,a" loads
     * as a and b.
     */
    private Set<String> devIds = new LinkedHashSet<>();
    private DeviceAlarmNotDisturbVO editing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_nodisturb_setting);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.ty_message_alarm_dnd_title);
        presenter = new NoDisturbSettingPresenter(this, this);
        startView = findViewById(R.id.et_nodisturb_start);
        endView = findViewById(R.id.et_nodisturb_end);
        repeatView = findViewById(R.id.tv_nodisturb_repeat);
        devicesView = findViewById(R.id.tv_nodisturb_devices);
        if (getIntent().getBooleanExtra(NodisturbListPresenter.EXTRA_DEVICE_ALARM_NODISTURB_EDIT, false)) {
            // Read only when the edit flag is set; otherwise editing stays null and save creates a
            // new period.
            editing = (DeviceAlarmNotDisturbVO) getIntent().getSerializableExtra(NodisturbListPresenter.EXTRA_DEVICE_ALARM_NODISTURB);
        }
        if (editing != null) {
            startView.setText(editing.getStartTime());
            endView.setText(editing.getEndTime());
            loops = editing.getLoops();
            if (!TextUtils.isEmpty(editing.getDevIds())) {
                for (String id : editing.getDevIds().split(",")) {
                    devIds.add(id);
                }
            }
        }
        // Both setters also fill their text views, so the labels show either the defaults or the
        // loaded values.
        setRepeateTime(loops);
        setSelectedDevice(devIds);
        repeatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.gotoSetRepeatPeriod(loops);
            }
        });
        devicesView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.gotoSelectDevice(devIds.toArray(new String[0]));
            }
        });
        findViewById(R.id.btn_nodisturb_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void save() {
        // The full-page loading view stays up until saveAlarmSuccess hides it.
        showLoading(true);
        // The ids are joined with commas, the same format the load above splits; an empty set
        // gives an empty string, and {d1, d2} gives "d1,d2".
        String ids = TextUtils.join(",", devIds);
        String start = startView.getText().toString().trim();
        String end = endView.getText().toString().trim();
        if (editing != null) {
            presenter.editNodisturbAlarm(editing.getId(), start, end, ids, loops);
        } else {
            presenter.saveNodisturbAlarm(start, end, ids, loops);
        }
    }

    @Override
    public void saveAlarmSuccess() {
        showLoading(false);
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void showLoading(boolean show) {
        if (show) {
            ProgressUtils.showLoadingViewFullPage(this);
        } else {
            ProgressUtils.hideLoadingViewFullPage();
        }
    }

    @Override
    public void setRepeateTime(String select) {
        loops = select;
        repeatView.setText(getString(R.string.personal_nodisturb_repeat, select));
    }

    @Override
    public void setSelectedDevice(Set<String> selectedId) {
        // Copies the given ids into a new set, so later changes here leave the caller's set alone;
        // null gives an empty selection.
        devIds = selectedId == null ? new LinkedHashSet<String>() : new LinkedHashSet<>(selectedId);
        // The label shows how many devices are selected, not their names.
        devicesView.setText(getString(R.string.personal_nodisturb_devices, devIds.size()));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker results go to the presenter; the setters above are the view callbacks through
        // which new values can reach this screen.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }
}
