package com.tuya.smart.panel.base.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.adapter.DevSyncInnerAdpter;
import com.tuya.smart.panel.base.bean.DeviceSyncControlBean;
import com.tuya.smart.panel.base.presenter.DevSyncControlPresenter;
import com.tuya.smart.panel.base.view.IDevSyncControl;
import com.tuya.smart.uispecs.component.AdaptiveItemView;

import java.util.List;

import unnamed.BaseActivity;

/**
 * Sync control of a device (extra devId, route devSyncControl): the home's sync groups, each with its devices, then
 * the devices in none; checking a group joins it, checking a device makes a new group with it, "Clear choice" leaves
 * the group; "Save" sends the change.
 */
public class DevSyncControlActivity extends BaseActivity implements IDevSyncControl.IDevSyncControlView, View.OnClickListener {
    private DevSyncControlPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panel_activity_dev_sync_control);
        setTitle(R.string.panel_sync_control);
        String devId = getIntent().getStringExtra("devId");
        presenter = new DevSyncControlPresenter(this, this, devId);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_clear_choose).setOnClickListener(this);
        findViewById(R.id.menu_title).setOnClickListener(this);
        presenter.initData(devId);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_clear_choose) {
            presenter.updateChangeState(true);
        }
        presenter.onClick(v);
    }

    @Override
    public void onBackPressed() {
        presenter.quit();
    }

    @Override
    public void showData(DeviceSyncControlBean bean) {
        LinearLayout rows = findViewById(R.id.ll_panel_rows);
        rows.removeAllViews();
        List<DeviceSyncControlBean.GroupInfo> groups = bean.getMcGroups();
        for (int i = 0; i < groups.size(); i++) {
            DeviceSyncControlBean.GroupInfo group = groups.get(i);
            rows.addView(row(group.getGroupName(), group.isCurrentDev(), i));
            RecyclerView devices = new RecyclerView(this);
            devices.setLayoutManager(new LinearLayoutManager(this));
            devices.setAdapter(new DevSyncInnerAdpter(this, group.getDevices(), group.isCurrentGroup()));
            rows.addView(devices);
        }
        for (int i = 0; i < bean.getDeviceList().size(); i++) {
            DeviceSyncControlBean.DeviceInfo device = bean.getDeviceList().get(i);
            rows.addView(row(device.getName(), device.isCurrentDev(), groups.size() + i));
        }
    }

    private View row(String title, boolean checked, final int index) {
        AdaptiveItemView row = new AdaptiveItemView(this);
        row.setTitle(title);
        row.setSubtitle(checked ? getString(R.string.panel_selected) : "");
        row.setOnClickListener(v -> {
            presenter.updateChangeState(true);
            presenter.onItemCheck(v, index);
        });
        return row;
    }

    @Override
    public void updateTextState(boolean enable) {
        findViewById(R.id.menu_title).setEnabled(enable);
    }

    @Override
    public void finishOut() {
        finish();
    }

    @Override
    protected void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }
}
