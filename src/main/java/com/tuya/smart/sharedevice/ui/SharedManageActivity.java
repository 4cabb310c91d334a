/*
 * Two lists on one screen: shares the user sent, filled by SharedSentPresenter, and shares the
 * user received, filled by SharedReceivedPresenter. Each presenter gets an anonymous view whose
 * updateList calls show with its own section and a sent flag. show rebuilds rows, and that flag
 * decides which presenter handles a row's tap or long press. Both lists reload on every onResume,
 * so changes made on screens opened from here show on return. Both presenters are released in
 * onDestroy.
 */
package com.tuya.smart.sharedevice.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.tuya.smart.family.utils.PageViews;
import com.tuya.smart.home.sdk.bean.SharedUserInfoBean;
import com.tuya.smart.sharedevice.R;
import com.tuya.smart.sharedevice.presenter.SharedReceivedPresenter;
import com.tuya.smart.sharedevice.presenter.SharedSentPresenter;
import com.tuya.smart.sharedevice.utils.DeviceInfoUtil;
import com.tuya.smart.sharedevice.view.ISharedReceivedView;
import com.tuya.smart.sharedevice.view.ISharedSentView;

import java.util.ArrayList;

import unnamed.PortraitBaseActivity;

/**
 * Device sharing ("friend", extra "homeId"): the people the user shares devices with (a tap shows
 * the share, a long press ends it, "Add share" starts one) and those who share with the user.
 */
public class SharedManageActivity extends PortraitBaseActivity {
    /**
     * Handles the sent list, its row actions and "Add share".
     */
    private SharedSentPresenter sentPresenter;
    private SharedReceivedPresenter receivedPresenter;
    private LinearLayout sentList;
    private LinearLayout receivedList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.sharedevice_title);
        // Defaults to 0 when absent. Only a positive id is stored in the DeviceInfoUtil singleton;
        // otherwise the value held there stays as it was.
        long homeId = getIntent().getLongExtra("homeId", 0);
        if (homeId > 0) {
            DeviceInfoUtil.getInstance().setHomeId(homeId);
        }
        LinearLayout column = PageViews.column(this);
        PageViews.text(column, getString(R.string.sharedevice_sent));
        sentList = PageViews.section(column);
        PageViews.button(column, getString(R.string.sharedevice_add_share), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sentPresenter.gotoAddNewDevicesShareActivity();
            }
        });
        PageViews.text(column, getString(R.string.sharedevice_received));
        receivedList = PageViews.section(column);
        // finishLoad and reloadBaseView are left empty, so only updateList affects this screen.
        sentPresenter = new SharedSentPresenter(this, new ISharedSentView() {
            @Override
            public void updateList(ArrayList<SharedUserInfoBean> list) {
                show(sentList, list, true);
            }

            @Override
            public void finishLoad() {
            }

            @Override
            public void reloadBaseView() {
            }
        });
        receivedPresenter = new SharedReceivedPresenter(this, new ISharedReceivedView() {
            @Override
            public void updateList(ArrayList<SharedUserInfoBean> list) {
                show(receivedList, list, false);
            }

            @Override
            public void finishLoad() {
            }

            @Override
            public void reloadBaseView() {
            }
        });
    }

    @Override
    protected void onResume() {
        // Both lists are requested on each resume, not only on first open, so returning from
        // detail or add screens refreshes them.
        super.onResume();
        sentPresenter.list();
        receivedPresenter.list();
    }

    /**
     * sent picks the presenter for the row callbacks; the same row layout serves both lists.
     */
    private void show(LinearLayout list, ArrayList<SharedUserInfoBean> users, final boolean sent) {
        list.removeAllViews();
        // A null or empty list shows only the "none" text.
        if (users == null || users.isEmpty()) {
            PageViews.text(list, getString(R.string.sharedevice_none));
            return;
        }
        for (final SharedUserInfoBean user : users) {
            // The remark name wins when non-null and non-empty; otherwise the user name is shown.
            String name = user.getRemarkName() != null && !user.getRemarkName().isEmpty() ? user.getRemarkName() : user.getUserName();
            PageViews.item(list, name, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (sent) {
                        // Sent rows open the share's detail; received rows go to the received
                        // presenter.
                        sentPresenter.gotoShareDetailActivity(user);
                    } else {
                        receivedPresenter.gotoSharedEditReceivedMemberActivity(user);
                    }
                }
            }).setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (sent) {
                        sentPresenter.onFriendLongClick(user);
                    } else {
                        receivedPresenter.onFriendLongClick(user);
                    }
                    // Consumes the long press so the row's click does not also run.
                    return true;
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        sentPresenter.onDestroy();
        receivedPresenter.onDestroy();
    }
}
