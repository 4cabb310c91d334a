package com.tuya.smart.panel.group.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.tuya.smart.panel.R;
import com.tuya.smart.panel.group.bean.GroupDeviceDetailBean;
import com.tuya.smart.panel.group.presenter.GroupDeviceListPresenter;
import com.tuya.smart.panel.group.view.IGroupDeviceListView;
import com.tuya.smart.utils.ProgressUtil;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseActivity;

/**
 * The devices that can be members of a group (route "group"): extra_group_id edits a group's
 * members, extra_product_id + extra_dev_id make a new group from a device. A tap checks a device,
 * "Save" applies the choice.
 */
public class GroupDeviceListActivity extends BaseActivity implements IGroupDeviceListView {
    private GroupDeviceListPresenter presenter;
    private List<GroupDeviceDetailBean> devices = new ArrayList<>();

    public static void startEdit(Context context, long groupId) {
        Intent intent = new Intent(context, GroupDeviceListActivity.class);
        intent.putExtra("extra_group_id", groupId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panel_activity_group_device_list);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        findViewById(R.id.btn_group_save).setOnClickListener(v -> presenter.onMenuItemClick());
        presenter = new GroupDeviceListPresenter(this, this);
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
            String room = device.getBelongRoomName() == null ? "" : " (" + device.getBelongRoomName() + ")";
            row.setText(device.getDeviceBean().getName() + room);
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
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }
}
