/*
 * A form for a home's name, location and rooms, with the mode set by the homeId extra: 0 creates a
 * new home, and any other id edits that home and prefills its name. The room checkboxes are
 * rebuilt from whatever list AddFamilyPresenter hands to notifyDataChange, and each box writes its
 * state back into its RoomCheckBean. MapPresenter reports the picked place through setLocation.
 * save gathers the checked room names and calls createFamily or updateFamily; a created home then
 * opens its settings, and an updated one returns to the caller with its FamilyBean.
 */
package com.tuya.smart.family.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.smart.family.R;
import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.bean.RoomCheckBean;
import com.tuya.smart.family.presenter.AddFamilyPresenter;
import com.tuya.smart.family.presenter.MapPresenter;
import com.tuya.smart.family.utils.PageViews;
import com.tuya.smart.family.view.IAddFamilyView;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import unnamed.PortraitBaseActivity;

/**
 * Makes a home ("add_family") or completes one ("complete_family", extra "homeId"): its name, its
 * place on the map and the rooms chosen from the offered ones and any added.
 */
public class AddFamilyActivity extends PortraitBaseActivity implements IAddFamilyView {
    private AddFamilyPresenter presenter;
    private MapPresenter mapPresenter;
    private EditText name;
    private TextView location;
    private LinearLayout roomList;
    /**
     * The beans behind the checkboxes; save reads the selection from here, not from the views.
     */
    private List<RoomCheckBean> rooms = new ArrayList<>();
    private String address = "";
    /**
     * Both stay 0, and address stays empty, until setLocation runs; they are sent as they are.
     */
    private double lat;
    private double lon;
    private long homeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        homeId = getIntent().getLongExtra("homeId", 0);
        setTitle(homeId == 0 ? R.string.ty_place_add_place : R.string.ty_place_setting_nav_title);
        // Only an existing home is looked up, and only to prefill the name field.
        HomeBean home = homeId == 0 ? null : TuyaHomeSdk.newHomeInstance(homeId).getHomeBean();
        LinearLayout column = PageViews.column(this);
        name = PageViews.field(column, getString(R.string.family_name), home == null ? null : home.getName());
        location = PageViews.item(column, getString(R.string.set_location), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mapPresenter.gotoMap();
            }
        });
        PageViews.text(column, getString(R.string.room_name));
        roomList = PageViews.section(column);
        PageViews.button(column, getString(R.string.add_room), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.addRoom();
            }
        });
        PageViews.button(column, getString(R.string.family_save), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        // Built with homeId != 0, the same test that picks edit mode on this page.
        presenter = new AddFamilyPresenter(this, this, homeId != 0);
        mapPresenter = new MapPresenter(this, null);
    }

    private void save() {
        String homeName = name.getText().toString().trim();
        if (TextUtils.isEmpty(homeName)) {
            ToastUtil.shortToast(this, R.string.place_name_not_empty);
            return;
        }
        // Example: rooms A (checked), B (unchecked) and C (checked) give chosen = [A, C], in list
        // order.
        List<String> chosen = new ArrayList<>();
        for (RoomCheckBean room : rooms) {
            if (room.sel) {
                chosen.add(room.name);
            }
        }
        if (homeId == 0) {
            // Longitude is passed before latitude here, and in updateFamily too.
            presenter.createFamily(homeName, lon, lat, address, chosen);
        } else {
            presenter.updateFamily(homeId, homeName, lon, lat, address, chosen, true);
        }
    }

    @Override
    public void notifyDataChange(List<RoomCheckBean> list) {
        // A null list becomes empty, so both the loop below and save see no rooms.
        rooms = list == null ? new ArrayList<RoomCheckBean>() : list;
        roomList.removeAllViews();
        for (final RoomCheckBean room : rooms) {
            CheckBox box = new CheckBox(this);
            box.setText(room.name);
            box.setChecked(room.sel);
            box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Writes straight into the bean, so a later notifyDataChange with the same
                    // beans keeps the choice.
                    room.sel = isChecked;
                }
            });
            roomList.addView(box);
        }
    }

    @Override
    public void getDefaultRoomFail(String error, String errorCode) {
        // A failed default-room load shows an empty room section instead of stale boxes.
        notifyDataChange(null);
    }

    @Override
    public List<RoomCheckBean> getData() {
        return rooms;
    }

    @Override
    public void updateSuc(FamilyBean bean) {
        // Hands the updated home back to the caller under the "familybean" extra.
        setResult(RESULT_OK, new Intent().putExtra("familybean", bean));
        finish();
    }

    @Override
    public void updateFail(String code, String error) {
        ToastUtil.shortToast(this, code);
    }

    @Override
    public void createSuc(FamilyBean bean) {
        presenter.gotoFamilySetting(bean);
    }

    @Override
    public void createFail(String code, String error) {
        ToastUtil.shortToast(this, code);
    }

    @Override
    public void setLocation(String location, double latitude, double longitude) {
        address = location;
        lat = latitude;
        lon = longitude;
        this.location.setText(location);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
        mapPresenter.onDestroy();
    }
}
