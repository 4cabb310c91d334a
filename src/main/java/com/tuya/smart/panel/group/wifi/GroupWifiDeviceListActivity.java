package com.tuya.smart.panel.group.wifi;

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
 * The devices of a Wi-Fi standard group (extra_group_id): a tap checks a device, "Save" stores the
 * group's members.
 */
public class GroupWifiDeviceListActivity extends BaseActivity implements IGroupDeviceListView {
    private GroupWifiDeviceListPresenter presenter;
    private List<GroupDeviceDetailBean> devices = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panel_activity_group_device_list);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.group_title_select_device);
        presenter = new GroupWifiDeviceListPresenter(this, this);
        findViewById(R.id.btn_group_save).setOnClickListener(v -> presenter.saveGroup());
        presenter.initData(getIntent().getLongExtra("extra_group_id", -1));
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
            row.setOnClickListener(v -> presenter.onDeviceClick(device));
            rows.addView(row);
        }
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    protected void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }
}
