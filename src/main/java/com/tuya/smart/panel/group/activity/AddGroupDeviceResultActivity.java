/*
 * Lists one row per device that a group change failed to add or failed to remove, read from two
 * string-array intent extras of device ids. onCreate sets up the page and calls addRows once per
 * extra, with the add failures first. Each row shows the device's name from the SDK's cached data
 * and a subtitle naming which change failed.
 */
package com.tuya.smart.panel.group.activity;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.R;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispecs.component.AdaptiveItemView;

import java.util.ArrayList;

import unnamed.BaseActivity;

/**
 * The devices that a group change could not add (add_group_device_fail_result) or remove
 * (del_group_device_fail_result).
 */
public class AddGroupDeviceResultActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panel_activity_rows);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.group_device_result);
        LinearLayout rows = findViewById(R.id.ll_panel_rows);
        addRows(rows, getIntent().getStringArrayListExtra("add_group_device_fail_result"), getString(R.string.group_device_not_added));
        addRows(rows, getIntent().getStringArrayListExtra("del_group_device_fail_result"), getString(R.string.group_device_not_removed));
    }

    private void addRows(LinearLayout rows, ArrayList<String> devIds, String result) {
        // Either extra may be absent, and then that section simply adds no rows.
        if (devIds == null) {
            return;
        }
        for (String devId : devIds) {
            DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
            AdaptiveItemView row = new AdaptiveItemView(this);
            // An id that the SDK cache does not know is shown as the raw id instead of a name.
            row.setTitle(device == null ? devId : device.getName());
            row.setSubtitle(result);
            rows.addView(row);
        }
    }
}
