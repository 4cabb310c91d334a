package com.tuya.smart.panel.group.gateway.controller;

import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.tuya.smart.panel.R;
import com.tuya.smart.panel.group.bean.GroupDeviceDetailBean;
import com.tuya.smart.panel.group.view.IGroupDeviceListView;
import com.tuya.smart.utils.ProgressUtil;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseActivity;

/**
 * The devices that a Zigbee controller (extra_dev_id) drives as its gateway group (extra_gw_id: the
 * group's local id on the gateway, extra_category_id: the group's id in the cloud). A tap checks a
 * device, "Save" applies the choice.
 */
public class ZigbeeControllerGroupActivity extends BaseActivity implements IGroupDeviceListView {
    private ZigbeeControllerGroupPresenter presenter;
    private List<GroupDeviceDetailBean> devices = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panel_activity_group_device_list);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.group_title_select_device);
        findViewById(R.id.btn_group_save).setOnClickListener(v -> presenter.onMenuItemClick());
        presenter = new ZigbeeControllerGroupPresenter(this, this);
        presenter.initData(getIntent().getStringExtra("extra_dev_id"), getIntent().getStringExtra("extra_gw_id"),
                getIntent().getStringExtra("extra_category_id"));
    }

    @Override
    public void loadStart() {
        ProgressUtil.showLoading(this, R.string.loading);
    }

    @Override
    public void loadFinish() {
        ProgressUtil.hideLoading();
    }

    @Override
    public void updateDeviceList(List<GroupDeviceDetailBean> list) {
        devices = new ArrayList<>(list);
        refreshList();
    }

    @Override
    public List<GroupDeviceDetailBean> getDeviceList() {
        return devices;
    }

    @Override
    public void refreshList() {
        LinearLayout rows = findViewById(R.id.ll_panel_rows);
        rows.removeAllViews();
        for (final GroupDeviceDetailBean device : devices) {
            CheckBox row = new CheckBox(this);
            row.setText(device.getDeviceBean().getName());
            row.setChecked(device.isChecked());
            row.setEnabled(device.isOnline());
            row.setOnClickListener(v -> presenter.onDeviceClick(device));
            rows.addView(row);
        }
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ZigbeeControllerGroupPresenter.BACK_FROM_RESULT_CODE) {
            presenter.onActivityResult();
        }
    }

    @Override
    protected void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }
}
