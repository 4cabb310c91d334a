package com.tuya.smart.panel.base.activity;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.presenter.ConfigPositionPresenter;
import com.tuya.smart.panel.base.view.IConfigRoomDevView;
import com.tuya.smart.uispecs.component.AdaptiveItemView;

import java.util.List;

import unnamed.BaseActivity;

/**
 * The room of a device (extra intent_action_devid) or group (intent_action_groupid): the home's
 * rooms, the current one (intent_action_roomid) marked; choosing it again takes the device out of
 * it, choosing another moves the device there.
 */
public class ConfigPositionActivity extends BaseActivity implements IConfigRoomDevView {

    private ConfigPositionPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panel_activity_rows);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.panel_room);
        presenter = new ConfigPositionPresenter(this, this);
        presenter.getRoomList();
    }

    @Override
    public void updateRoomList(List<RoomBean> rooms) {
        final String devId = getIntent().getStringExtra("intent_action_devid");
        final long groupId = getIntent().getLongExtra("intent_action_groupid", -1);
        final long current = getIntent().getLongExtra("intent_action_roomid", 0);
        LinearLayout rows = findViewById(R.id.ll_panel_rows);
        rows.removeAllViews();
        for (final RoomBean room : rooms) {
            AdaptiveItemView row = new AdaptiveItemView(this);
            row.setTitle(room.getName());
            row.setSubtitle(room.getRoomId() == current ? getString(R.string.panel_selected) : "");
            row.setOnClickListener(v -> {
                boolean leave = room.getRoomId() == current;
                if (groupId > 0) {
                    if (leave) {
                        presenter.removeGroupFromRoom(room.getRoomId(), groupId, "");
                    } else {
                        presenter.setGroupToRoom(room.getRoomId(), groupId, room.getName());
                    }
                } else if (leave) {
                    presenter.removeDeviceFromRoom(room.getRoomId(), devId, "");
                } else {
                    presenter.setDeviceToRoom(room.getRoomId(), devId, room.getName());
                }
            });
            rows.addView(row);
        }
    }
}
