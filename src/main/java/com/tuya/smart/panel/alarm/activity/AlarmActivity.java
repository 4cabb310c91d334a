/*
 * Shows a timer list whose data and actions come from a presenter. onCreate reads the extras, lets
 * createPresenter choose the presenter, and wires the adapter's switch and clicks to it. The
 * presenter calls back through update, delete and updateListSwitchButton. Subclasses swap the
 * presenter by overriding createPresenter.
 */
package com.tuya.smart.panel.alarm.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.alarm.adapter.AlarmListAdapter;
import com.tuya.smart.panel.alarm.presenter.AlarmPresenter;
import com.tuya.smart.panel.alarm.presenter.GroupAlarmPresenter;
import com.tuya.smart.panel.alarm.view.IAlarmListView;
import com.tuyasmart.stencil.bean.AlarmDpBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseActivity;

/**
 * The timers of a device ("alarm") or of a group ("groupAlarm", extra extra_group_id): the list
 * with on/off switches, a tap edits one, a long tap deletes one, "Add timer" adds one. Extras:
 * extra_gwid, extra_devid, extra_dp (JSON list of the data points a timer sets), extra_task_name,
 * extra_repeat_mode, extra_title_background_color.
 */
public class AlarmActivity extends BaseActivity implements IAlarmListView {

    protected AlarmPresenter presenter;
    private AlarmListAdapter adapter;
    private View empty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panel_activity_alarm_list);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.panel_timer);
        empty = findViewById(R.id.tv_alarm_empty);
        RecyclerView list = findViewById(R.id.rv_alarm_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        // The presenter must exist before the adapter, which takes it as its switch listener.
        presenter = createPresenter(getIntent().getStringExtra("extra_gwid"), getIntent().getStringExtra("extra_devid"),
                getIntent().getStringExtra("extra_task_name"), groupId(), dpList());
        adapter = new AlarmListAdapter(presenter, new AlarmListAdapter.OnTimerClickListener() {
            @Override
            public void onClick(AlarmTimerBean timer) {
                presenter.gotoAddAlarmActivity(timer);
            }

            @Override
            public void onLongClick(AlarmTimerBean timer) {
                presenter.onAlarmLongClick(timer);
            }
        });
        list.setAdapter(adapter);
        findViewById(R.id.btn_alarm_add).setOnClickListener(v -> presenter.gotoAddAlarmActivity());
    }

    /**
     * A string extra is tried first: "12" gives 12, and unparsable text gives -1. Without it the
     * long extra is read, which defaults to -1.
     */
    private long groupId() {
        String text = getIntent().getStringExtra("extra_group_id");
        if (!TextUtils.isEmpty(text)) {
            try {
                return Long.parseLong(text.trim());
            } catch (NumberFormatException e) {
                return -1;
            }
        }
        return getIntent().getLongExtra("extra_group_id", -1);
    }

    /**
     * An absent or empty extra, or JSON that parses to null, yields an empty list, so dpList never
     * returns null.
     */
    private List<AlarmDpBean> dpList() {
        String json = getIntent().getStringExtra("extra_dp");
        List<AlarmDpBean> list = TextUtils.isEmpty(json) ? null : JSON.parseArray(json, AlarmDpBean.class);
        return list == null ? new ArrayList<AlarmDpBean>() : list;
    }

    /**
     * Only a positive group id selects the group presenter. Both 0 and the -1 default fall back to
     * the device presenter with the task name. Subclasses override this method to supply another
     * presenter.
     */
    protected AlarmPresenter createPresenter(String gwId, String devId, String taskName, long groupId, List<AlarmDpBean> dps) {
        if (groupId > 0) {
            return new GroupAlarmPresenter(this, this, gwId, devId, groupId, dps);
        }
        return new AlarmPresenter(this, this, gwId, devId, taskName, dps);
    }

    /**
     * Returns the adapter's own list, not a copy.
     */
    public List<AlarmTimerBean> getTimers() {
        return adapter.getData();
    }

    @Override
    public void update(ArrayList<AlarmTimerBean> timers) {
        adapter.setData(timers);
        // The empty-state text shows only while the list is empty.
        empty.setVisibility(timers.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void delete(AlarmTimerBean timer) {
        // The copy is needed because setData clears the adapter's list before adding, so passing
        // that same list would empty it. remove drops only the first equal timer.
        List<AlarmTimerBean> left = new ArrayList<>(adapter.getData());
        left.remove(timer);
        update(new ArrayList<>(left));
    }

    @Override
    public void updateListSwitchButton(AlarmTimerBean timer) {
        // The whole list is redrawn, so the timer argument only signals that something changed.
        adapter.notifyDataSetChanged();
    }

    @Override
    public int getTitleColorSegment() {
        return getIntent().getIntExtra("extra_title_background_color", 0);
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before the activity itself is torn down.
        presenter.onDestroy();
        super.onDestroy();
    }
}
