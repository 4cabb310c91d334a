/*
 * Shared screen for choosing group member devices: it draws one CheckBox row per device and passes
 * taps and the Save button to the subclass's presenter. onCreate builds the layout and then calls
 * startPresenter, so the presenter exists only from that point. The presenter later calls
 * updateDeviceList, which copies the list and rebuilds the rows. getDeviceList returns the very
 * list the rows are drawn from, so the presenter can change checked flags on it and then call
 * refreshList.
 */
package com.tuya.smart.panel.group.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.group.bean.GroupDeviceDetailBean;
import com.tuya.smart.panel.group.view.IGroupDeviceListView;
import com.tuya.smart.utils.ProgressUtil;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseActivity;

/**
 * The page of the group device lists (GroupDeviceListActivity, GroupWifiDeviceListActivity,
 * ZigbeeControllerGroupActivity): a check row per device and "Save"; each screen gives its presenter.
 */
public abstract class GroupDeviceListBaseActivity<P extends BasePresenter> extends BaseActivity implements IGroupDeviceListView {
    /**
     * Assigned by the subclass in startPresenter; onDestroy calls it, so it has to be set by then.
     */
    protected P presenter;
    private List<GroupDeviceDetailBean> devices = new ArrayList<>();
    private final boolean showRoom;
    private final boolean onlineOnly;

    /** showRoom: a row names the device's room too; onlineOnly: an offline device's row is disabled. */
    protected GroupDeviceListBaseActivity(boolean showRoom, boolean onlineOnly) {
        this.showRoom = showRoom;
        this.onlineOnly = onlineOnly;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panel_activity_group_device_list);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        startPresenter(findViewById(R.id.btn_group_save));
    }

    /** Makes the presenter, gives "Save" its action and loads the devices. */
    protected abstract void startPresenter(View save);

    /** A tap on a device's row. */
    protected abstract void onDeviceClick(GroupDeviceDetailBean device);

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
        // The list is copied, so later adds or removes on the caller's own list do not change the
        // rows.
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
        // Each refresh rebuilds every row from devices, so after it the checkboxes match the
        // beans' checked flags, whatever state they showed before.
        rows.removeAllViews();
        for (final GroupDeviceDetailBean device : devices) {
            CheckBox row = new CheckBox(this);
            // Example: with showRoom true and room Kitchen, a device named Lamp reads "Lamp
            // (Kitchen)"; with showRoom false or a null room name it reads "Lamp".
            String room = !showRoom || device.getBelongRoomName() == null ? "" : " (" + device.getBelongRoomName() + ")";
            row.setText(device.getDeviceBean().getName() + room);
            row.setChecked(device.isChecked());
            // When onlineOnly is false, rows stay enabled whatever the online flag says.
            if (onlineOnly) row.setEnabled(device.isOnline());
            row.setOnClickListener(v -> onDeviceClick(device));
            rows.addView(row);
        }
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // The presenter is torn down before the activity's own teardown runs.
        presenter.onDestroy();
        super.onDestroy();
    }
}
