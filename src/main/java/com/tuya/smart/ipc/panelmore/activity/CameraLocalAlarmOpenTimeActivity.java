/*
 * Shows the motion alarm's all-day switch and, when the alarm is not all day, the start and end of
 * a daily window with a save row. The presenter reports the current state through showAllPanelView
 * and setMitionTimePiece, and each of these stores the state and rebuilds the rows. Picked times
 * only change the local window until Save sends both ends to the presenter.
 */
package com.tuya.smart.ipc.panelmore.activity;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.tuya.smart.R;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.TextItem;
import com.tuya.smart.ipc.panelmore.presenter.CameraLocalAlarmOpenTimePresenter;
import com.tuya.smart.ipc.panelmore.view.ILocalAlarmOpenTimeView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The local alarm time page of a camera's motion detection: all day, or a daily window whose start
 * and end are picked on a clock; Save sets the window and leaves.
 */
public class CameraLocalAlarmOpenTimeActivity extends CameraListActivity implements ILocalAlarmOpenTimeView {
    private CameraLocalAlarmOpenTimePresenter presenter;
    /**
     * null until showAllPanelView runs; while it is null the switch row is left out but the window
     * rows are shown.
     */
    private Boolean allDay;
    /**
     * Start and end as HH:mm text, indexed by the row ids "0" and "1"; both are "00:00" until the
     * presenter reports a window.
     */
    private String[] window = {"00:00", "00:00"};

    public static Intent gotoCameraLocalAlarmOpenTimeActivity(String devId, Context context) {
        return new Intent(context, CameraLocalAlarmOpenTimeActivity.class).putExtra("extra_camera_uuid", devId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setListContent(getString(R.string.ipc_settings_motion_time));
        presenter = new CameraLocalAlarmOpenTimePresenter(this, this, mDevId);
    }

    @Override
    protected void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }

    private void render() {
        List<IDisplayableItem> rows = new ArrayList<>();
        if (allDay != null) rows.add(new TextItem("all", getString(R.string.ipc_settings_motion_all_day), null, TextItem.TYPE.SWITCH, allDay));
        if (allDay == null || !allDay) {
            rows.add(new TextItem("0", getString(R.string.ipc_settings_time_start), window[0], TextItem.TYPE.CLICK, false));
            rows.add(new TextItem("1", getString(R.string.ipc_settings_time_end), window[1], TextItem.TYPE.CLICK, false));
            rows.add(new TextItem("save", getString(R.string.save), null, TextItem.TYPE.CLICK, false));
        }
        updateSettingList(rows);
    }

    @Override
    protected void onRow(TextItem row, boolean state) {
        switch (row.getId()) {
            case "all":
                presenter.setMotionAlarmModelAll(state);
                break;
            case "save":
                presenter.setMotionMonitorTimePiece(window[0], window[1]);
                break;
            default:
                // Only the start and end rows reach here, so the id parses to 0 or 1.
                int which = Integer.parseInt(row.getId());
                String[] hm = window[which].split(":");
                new TimePickerDialog(this, (picker, hour, minute) -> {
                    window[which] = String.format(Locale.US, "%02d:%02d", hour, minute);
                    // A 24-hour picker preset from the stored text; a pick of 7 h 5 min is saved
                    // as "07:05", with Locale.US keeping ASCII digits, and the rows are redrawn.
                    render();
                }, Integer.parseInt(hm[0]), Integer.parseInt(hm[1]), true).show();
        }
    }

    @Override
    public void setMitionTimePiece(String[] timePiece) {
        // The given array is kept, not copied, so later picks write into it; it needs two HH:mm
        // entries for render and the picker.
        window = timePiece;
        render();
    }

    @Override
    public void showAllPanelView(boolean allDay) {
        this.allDay = allDay;
        render();
    }

    @Override
    public void showErrorDialog() {
        new AlertDialog.Builder(this).setMessage(R.string.ipc_settings_time_error).setPositiveButton(android.R.string.ok, null).show();
    }

    @Override
    public void finishActivity() {
        finish();
    }
}
