package com.tuya.smart.panel.group.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.tuya.smart.panel.group.bean.GroupDeviceDetailBean;
import com.tuya.smart.panel.group.presenter.GroupDeviceListPresenter;

/**
 * The devices that can be members of a group (route "group"): extra_group_id edits a group's
 * members, extra_product_id + extra_dev_id make a new group from a device. A tap checks a device,
 * "Save" applies the choice.
 */
public class GroupDeviceListActivity extends GroupDeviceListBaseActivity<GroupDeviceListPresenter> {

    public GroupDeviceListActivity() {
        super(true, true);
    }

    public static void startEdit(Context context, long groupId) {
        Intent intent = new Intent(context, GroupDeviceListActivity.class);
        intent.putExtra("extra_group_id", groupId);
        context.startActivity(intent);
    }

    @Override
    protected void startPresenter(View save) {
        save.setOnClickListener(v -> presenter.onMenuItemClick());
        presenter = new GroupDeviceListPresenter(this, this);
    }

    @Override
    protected void onDeviceClick(GroupDeviceDetailBean device) {
        presenter.onDeviceClick(device);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        presenter.onActivityResult(requestCode, resultCode, data);
    }
}
