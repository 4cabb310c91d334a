/*
 * A read-only page for one room, built once from the passed TRoomBean: its name, then one line per
 * entry in it, or a note when it holds none.
 */
package com.tuya.smart.family.activity;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.tuya.smart.family.R;
import com.tuya.smart.family.bean.DeviceInRoomBean;
import com.tuya.smart.family.bean.TRoomBean;
import com.tuya.smart.family.utils.PageViews;

import unnamed.PortraitBaseActivity;

/**
 * One room (extra "roomBean"): its name and the devices and groups in it.
 */
public class RoomSettingActivity extends PortraitBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TRoomBean room = (TRoomBean) getIntent().getSerializableExtra("roomBean");
        setTitle(room.getName());
        LinearLayout column = PageViews.column(this);
        PageViews.text(column, getString(R.string.room_name) + ": " + room.getName());
        // Null and empty ids both show the no-device note.
        if (room.getIds() == null || room.getIds().isEmpty()) {
            PageViews.text(column, getString(R.string.family_room_no_device));
            return;
        }
        for (DeviceInRoomBean device : room.getIds()) {
            PageViews.text(column, device.getName());
        }
    }
}
