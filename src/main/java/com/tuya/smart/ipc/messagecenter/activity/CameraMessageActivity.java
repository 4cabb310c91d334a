/*
 * Shows a camera's messages as one list of rows that is rebuilt on every change: kind filters, a
 * row that steps back one month, that month's days with messages, the current day's messages, and
 * selection actions. The presenter owns the selected kind, the select mode and every query. Each
 * update callback stores its data in a field and calls render, which clears and redraws all rows.
 * A media page that returns RESULT_OK makes the current filter reload.
 */
package com.tuya.smart.ipc.messagecenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;

import com.tuya.smart.R;
import com.tuya.smart.camera.base.activity.BaseCameraActivity;
import com.tuya.smart.camera.uiview.calendar.CalendarUtils;
import com.tuya.smart.ipc.messagecenter.bean.CameraMessageBean;
import com.tuya.smart.ipc.messagecenter.bean.CameraMessageClassifyBean;
import com.tuya.smart.ipc.messagecenter.model.IMoreMotionPanelModel.SelectModeEnum;
import com.tuya.smart.ipc.messagecenter.presenter.CameraMoreMotionPresenter;
import com.tuya.smart.ipc.messagecenter.view.IMoreMotionView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * A camera's messages ("camera_message_panel"): the kinds of message, the days of a month that
 * have messages, the day's messages (a tap opens the media, or picks it while selecting), and
 * selecting and deleting. The route's "day" (yyyyMMdd) opens that day, else today.
 */
public class CameraMessageActivity extends BaseCameraActivity implements IMoreMotionView {
    private CameraMoreMotionPresenter presenter;
    private List<CameraMessageClassifyBean> kinds = new ArrayList<>();
    private List<String> days = new ArrayList<>();
    private List<CameraMessageBean> messages = new ArrayList<>();
    /**
     * Only its year and month are read; it starts at the current month, or at the route day's
     * month.
     */
    private final Calendar month = Calendar.getInstance();
    /**
     * The number of messages waiting for deletion, as last reported by the presenter; shown on the
     * delete row.
     */
    private int selected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setListContent(str(R.string.ipc_panel_button_messages));
        presenter = new CameraMoreMotionPresenter(this, getIntent(), mDevId, this);
        String day = getIntent().getStringExtra("day");
        if (day != null) {
            int[] d = CalendarUtils.getCurrentDateArray(day);
            // Subtracting 1 treats d[1] as a 1-based month, because Calendar months start at 0.
            month.set(d[0], d[1] - 1, 1);
            presenter.getCameraMotionList(day);
            status(CalendarUtils.parseDay(day));
        } else {
            presenter.getCameraMotionList();
            // With no route day, the status shows today, formatted as yyyyMMdd and then parsed
            // like a route day.
            status(CalendarUtils.parseDay(DateFormat.format("yyyyMMdd", System.currentTimeMillis()).toString()));
        }
        // The days of the month are queried in both cases, after the message query has started.
        queryCalendarData();
    }

    private void render() {
        clearRows();
        for (CameraMessageClassifyBean k : kinds) {
            // The check mark is chosen by identity against the presenter's selected kind, not by
            // equality.
            addRow((k == presenter.getSelectClassify() ? "✓ " : "") + k.getDescribe(), v -> presenter.setSelectClassify(k));
        }
        // Months can only be stepped backward; each tap moves one month back and queries its days
        // again.
        addRow(getString(R.string.ipc_message_earlier_month, DateFormat.format("yyyy-MM", month)), v -> {
            month.add(Calendar.MONTH, -1);
            queryCalendarData();
        });
        for (String day : days) {
            addRow(CalendarUtils.parseDay(day), v -> {
                status(CalendarUtils.parseDay(day));
                presenter.getCameraMotionList(day);
            });
        }
        // Any mode with state above 0 (EDIT, SELECT_ALL, SELECT_NONE) counts as selecting. The
        // flag is captured when the rows are built, so a tap acts on the mode from the last
        // render.
        boolean selecting = presenter.getSelectMode().getState() > 0;
        for (CameraMessageBean m : messages) {
            String time = DateFormat.format("HH:mm", m.getTime() * 1000).toString();
            addRow((m.isDelete() ? "✓ " : "") + time + " " + m.getMsgTitle(), v -> {
                if (selecting) presenter.cameraMessageClick(m);
                else presenter.onMediaClick(m);
            });
        }
        if (messages.isEmpty()) addRow(str(R.string.ipc_message_none), null);
        else if (!selecting) addRow(str(R.string.ipc_message_select), v -> {
            // render is called here so the selection rows appear right away.
            presenter.setSelectMode(SelectModeEnum.EDIT);
            render();
        });
        else {
            addRow(str(R.string.ipc_message_select_all), v -> presenter.setSelectMode(SelectModeEnum.SELECT_ALL));
            addRow(getString(R.string.ipc_message_delete_count, selected), v -> presenter.deleteMessage());
            addRow(str(R.string.ipc_message_done), v -> presenter.setSelectMode(SelectModeEnum.UN_EDIT));
        }
    }

    @Override
    public void changeMotionRecyclewView(boolean selecting) {
        // A selecting signal while the list is UN_EDIT moves it to EDIT, so render shows the
        // selection rows.
        if (selecting && presenter.getSelectMode() == SelectModeEnum.UN_EDIT) presenter.setSelectMode(SelectModeEnum.EDIT);
        render();
    }

    /**
     * Request code 1; onActivityResult does not check it and reacts only to the result code.
     */
    @Override public void gotoActivity(Intent intent) { startActivityForResult(intent, 1); }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // the media page deleted its message: the same filter reloads the day
        if (resultCode == RESULT_OK) presenter.setSelectClassify(presenter.getSelectClassify());
    }

    @Override
    public void queryCalendarData() {
        // Calendar's 0-based month becomes 1-based for the query by adding 1.
        presenter.queryCalendarData(month.get(Calendar.YEAR), month.get(Calendar.MONTH) + 1);
    }

    @Override
    public void updateCalendarData(Map<String, List<String>> dateMap) {
        // The presenter's map is keyed by yyyyMM; if the shown month has no entry, the day list is
        // empty.
        List<String> d = dateMap.get(DateFormat.format("yyyyMM", month).toString());
        days = d == null ? new ArrayList<>() : d;
        render();
    }

    @Override
    public void updateClassifyData(List<CameraMessageClassifyBean> kinds) {
        this.kinds = kinds;
        render();
    }

    @Override
    public void updateDeleteMessageCount(int count) {
        selected = count;
        render();
    }

    @Override
    public void updateMotionView(List<CameraMessageBean> messages) {
        this.messages = messages;
        render();
    }

    @Override
    protected void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }
}
