/*
 * Lists a home's rooms with their device counts and hands each action to RoomManagePresenter. The
 * room list is fetched on every resume, after a returning screen and after a delete. Each reply
 * rebuilds the list and stores the rooms on the FamilyBean. The presenter also reports a device
 * list through getDevTypeData, and a copy of it is passed to the room settings screen.
 */
package com.tuya.smart.family.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.tuya.smart.family.R;
import com.tuya.smart.family.bean.DeviceInRoomBean;
import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.bean.TRoomBean;
import com.tuya.smart.family.presenter.RoomManagePresenter;
import com.tuya.smart.family.utils.PageViews;
import com.tuya.smart.family.view.IRoomManageView;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import unnamed.PortraitBaseActivity;

/**
 * The rooms of a home (extra "familybean", else the current home): a room opens its settings, a
 * long press deletes it, "Add room" names a new one.
 */
public class RoomManageActivity extends PortraitBaseActivity implements IRoomManageView {
    private RoomManagePresenter presenter;
    private FamilyBean familyBean;
    private LinearLayout list;
    /**
     * Starts empty, so a room opened before getDevTypeData arrives gets no devices.
     */
    private List<DeviceInRoomBean> devices = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.family_room_manage);
        familyBean = (FamilyBean) getIntent().getSerializableExtra("familybean");
        // The presenter is bound to a home id when made; without an extra it first gets 0.
        presenter = new RoomManagePresenter(this, this, familyBean == null ? 0 : familyBean.getHomeId());
        if (familyBean == null) {
            // The default home comes from that first presenter, which is then closed and replaced
            // by one for the real home id.
            familyBean = presenter.getDefaultFamilyBean();
            presenter.onDestroy();
            presenter = new RoomManagePresenter(this, this, familyBean.getHomeId());
        }
        LinearLayout column = PageViews.column(this);
        list = PageViews.section(column);
        PageViews.button(column, getString(R.string.add_room), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.addRoom(familyBean);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.getRoomList(familyBean.getHomeId());
    }

    @Override
    public void updateData(List<TRoomBean> roomBeanList) {
        // Keeps the FamilyBean's rooms current, so addRoom gets the latest list.
        familyBean.setRooms(roomBeanList);
        list.removeAllViews();
        for (final TRoomBean room : roomBeanList) {
            // Null ids count as 0, so such a room shows as "name (0)".
            int count = room.getIds() == null ? 0 : room.getIds().size();
            PageViews.item(list, room.getName() + " (" + count + ")", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The room screen gets its own copy of the device list as it stands at the
                    // click.
                    presenter.gotoRoomSetting(room, familyBean, new ArrayList<>(devices));
                }
            }).setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Deletes without asking; a successful delete reloads the list.
                    presenter.deleteRoom(familyBean.getHomeId(), room);
                    return true;
                }
            });
        }
    }

    @Override
    public void saveSuc() {
    }

    @Override
    public void saveFail(String errorCode, String error) {
        ToastUtil.shortToast(this, error);
    }

    @Override
    public void getRoomListFail(String errorCode, String error) {
        ToastUtil.shortToast(this, error);
    }

    @Override
    public void deleteRoomSuc() {
        presenter.getRoomList(familyBean.getHomeId());
    }

    @Override
    public void deleteRoomFail(String errorCode, String error) {
        ToastUtil.shortToast(this, error);
    }

    @Override
    public void getDevTypeData(List<DeviceInRoomBean> devices) {
        // Replaces the list kept for the room screens.
        this.devices = devices;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        presenter.getRoomList(familyBean.getHomeId());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }
}
