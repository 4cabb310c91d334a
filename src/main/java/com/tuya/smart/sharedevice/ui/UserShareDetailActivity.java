/*
 * Shows one share: the person, the shared devices, and a rename button. On a sent share (type not
 * 101) there is also a button to add devices. The presenter fills the screen through
 * setSharedUserInfo and updateShareDevsList. It reloads in every onResume, so devices added or
 * removed on other screens show on return. Rename hands back the last remark name received, and
 * tapping a device row hands that bean to the presenter.
 */
package com.tuya.smart.sharedevice.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.smart.family.utils.PageViews;
import com.tuya.smart.sharedevice.R;
import com.tuya.smart.sharedevice.bean.SharedDevicesInfoBean;
import com.tuya.smart.sharedevice.presenter.ShareSentDevsPresenter;
import com.tuya.smart.sharedevice.view.ISelectShareDevsDetailsView;

import java.util.List;

/**
 * One share (extras "intent_share_relation_id", "intent_share_type" 101 for a received one): the
 * person, the devices (a tap stops sharing one), renaming, and adding devices to a sent share.
 */
public class UserShareDetailActivity extends unnamed.PortraitBaseActivity implements ISelectShareDevsDetailsView {
    private ShareSentDevsPresenter presenter;
    private TextView person;
    private LinearLayout devices;
    /**
     * Starts as "" and is replaced by each setSharedUserInfo. rename always receives the latest
     * value, which can be null.
     */
    private String remarkName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("intent_share_username"));
        LinearLayout column = PageViews.column(this);
        person = PageViews.text(column, "");
        PageViews.button(column, getString(R.string.rename), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.rename(remarkName);
            }
        });
        PageViews.text(column, getString(R.string.sharedevice_devices));
        devices = PageViews.section(column);
        // A missing extra reads as -1, so the add-devices button appears unless the type is
        // exactly 101.
        if (getIntent().getIntExtra("intent_share_type", -1) != 101) {
            PageViews.button(column, getString(R.string.sharedevice_add_devices), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.gotoAddShareDeviceActivity();
                }
            });
        }
        // getData is left to onResume, which runs after onCreate, so the first load happens there
        // too.
        presenter = new ShareSentDevsPresenter(this, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.getData();
    }

    @Override
    public void updateShareDevsList(List<SharedDevicesInfoBean> list) {
        // Cleared first so that each reload replaces the rows instead of appending.
        devices.removeAllViews();
        for (final SharedDevicesInfoBean device : list) {
            // For example, "Lamp" in room "Kitchen" shows "Lamp · Kitchen"; a null room shows
            // "Lamp".
            String room = device.getBelongRoomName() == null ? "" : " · " + device.getBelongRoomName();
            PageViews.item(devices, device.getName() + room, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.onDeviceItemClick(device);
                }
            });
        }
    }

    @Override
    public void setSharedUserInfo(String userName, String remarkName) {
        this.remarkName = remarkName;
        // For example, ("user1", "Dad") shows "Dad (user1)"; a null or empty remark shows "user1".
        person.setText(remarkName == null || remarkName.isEmpty() ? userName : remarkName + " (" + userName + ")");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }
}
