/*
 * Shows who one device or group is shared with. onCreate builds an empty section and an add
 * button, then picks a presenter by intent extra and calls getData. The presenter answers through
 * updateShareList, which rebuilds the section. A long press on a row hands that user to
 * presenter.onDeleteItem. Activity results and onDestroy are forwarded to the presenter.
 */
package com.tuya.smart.sharedevice.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.tuya.smart.family.utils.PageViews;
import com.tuya.smart.home.sdk.bean.SharedUserInfoBean;
import com.tuya.smart.sharedevice.R;
import com.tuya.smart.sharedevice.presenter.DevShareEditPresenter;
import com.tuya.smart.sharedevice.presenter.GroupShareEditPresenter;
import com.tuya.smart.sharedevice.view.IDevShareEditView;

import java.util.List;

import unnamed.PortraitBaseActivity;

/**
 * The people a device ("dev_share_edit", extra "intent_devid") or a device group
 * ("group_share_edit", extra "intent_groupid") is shared with: a long press stops sharing with one,
 * "Add share" adds a person.
 */
public class DevShareEditActivity extends PortraitBaseActivity implements IDevShareEditView {
    private DevShareEditPresenter presenter;
    private LinearLayout list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.sharedevice_title);
        LinearLayout column = PageViews.column(this);
        list = PageViews.section(column);
        PageViews.button(column, getString(R.string.sharedevice_add_share), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.addShare();
            }
        });
        // Only the presence of "intent_groupid" is checked, not its type. GroupShareEditPresenter
        // must be a DevShareEditPresenter subtype for this assignment to compile.
        presenter = getIntent().hasExtra("intent_groupid") ? new GroupShareEditPresenter(this, this) : new DevShareEditPresenter(this, this);
        presenter.getData();
    }

    @Override
    public void updateShareList(List<SharedUserInfoBean> users) {
        list.removeAllViews();
        // For an empty list, only the "none" text is shown, since the loop adds nothing.
        if (users.isEmpty()) {
            PageViews.text(list, getString(R.string.sharedevice_none));
        }
        for (final SharedUserInfoBean user : users) {
            // The remark name wins when non-null and non-empty. For example, a remark "Dad" with
            // user name "user1" shows "Dad"; a remark "" shows "user1".
            String name = user.getRemarkName() != null && !user.getRemarkName().isEmpty() ? user.getRemarkName() : user.getUserName();
            PageViews.text(list, name).setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    presenter.onDeleteItem(user);
                    // Returning true consumes the long press, so no normal click also fires.
                    return true;
                }
            });
        }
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
    }
}
