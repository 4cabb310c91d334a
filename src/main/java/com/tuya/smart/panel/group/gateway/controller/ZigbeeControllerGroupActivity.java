package com.tuya.smart.panel.group.gateway.controller;

import android.content.Intent;
import android.view.View;

import com.tuya.smart.panel.R;
import com.tuya.smart.panel.group.activity.GroupDeviceListBaseActivity;
import com.tuya.smart.panel.group.bean.GroupDeviceDetailBean;

/**
 * The devices that a Zigbee controller (extra_dev_id) drives as its gateway group (extra_gw_id: the
 * group's local id on the gateway, extra_category_id: the group's id in the cloud). A tap checks a
 * device, "Save" applies the choice.
 */
public class ZigbeeControllerGroupActivity extends GroupDeviceListBaseActivity<ZigbeeControllerGroupPresenter> {

    public ZigbeeControllerGroupActivity() {
        super(false, true);
    }

    @Override
    protected void startPresenter(View save) {
        setTitle(R.string.group_title_select_device);
        save.setOnClickListener(v -> presenter.onMenuItemClick());
        presenter = new ZigbeeControllerGroupPresenter(this, this);
        presenter.initData(getIntent().getStringExtra("extra_dev_id"), getIntent().getStringExtra("extra_gw_id"),
                getIntent().getStringExtra("extra_category_id"));
    }

    @Override
    protected void onDeviceClick(GroupDeviceDetailBean device) {
        presenter.onDeviceClick(device);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ZigbeeControllerGroupPresenter.BACK_FROM_RESULT_CODE) {
            presenter.onActivityResult();
        }
    }
}
