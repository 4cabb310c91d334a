/*
 * Wi-Fi group member picker: the base page with room names shown and offline devices left
 * selectable, wired to GroupWifiDeviceListPresenter. startPresenter sets the title, makes the
 * presenter, points Save at saveGroup and then loads the group named in the intent.
 */
package com.tuya.smart.panel.group.wifi;

import android.view.View;

import com.tuya.smart.panel.R;
import com.tuya.smart.panel.group.activity.GroupDeviceListBaseActivity;
import com.tuya.smart.panel.group.bean.GroupDeviceDetailBean;

/**
 * The devices of a Wi-Fi standard group (extra_group_id): a tap checks a device, "Save" stores the
 * group's members.
 */
public class GroupWifiDeviceListActivity extends GroupDeviceListBaseActivity<GroupWifiDeviceListPresenter> {

    public GroupWifiDeviceListActivity() {
        super(true, false);
    }

    @Override
    protected void startPresenter(View save) {
        setTitle(R.string.group_title_select_device);
        presenter = new GroupWifiDeviceListPresenter(this, this);
        save.setOnClickListener(v -> presenter.saveGroup());
        // When the intent has no group id, the presenter receives -1.
        presenter.initData(getIntent().getLongExtra("extra_group_id", -1));
    }

    @Override
    protected void onDeviceClick(GroupDeviceDetailBean device) {
        presenter.onDeviceClick(device);
    }
}
