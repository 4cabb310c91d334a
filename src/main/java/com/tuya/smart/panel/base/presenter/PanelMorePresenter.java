package com.tuya.smart.panel.base.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.model.PanelMoreModel;
import com.tuya.smart.panel.base.view.IDevInfoView;
import com.tuya.smart.panel.base.view.IPanelMoreView;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.utils.ToastUtil;

/**
 * The settings ("more") of a panel (panelAction gotoPanelMore), extras extra_panel_dev_id,
 * extra_panel_group_id, extra_panel_name, extra_panel_more_type: what a device's and a group's
 * settings share. A shared device (more type 4) or group (5) can't be edited by this user.
 * Messages: 1011 a tip (arg1: string id), 1012 the new name (Result.obj), 1013 the device or group
 * is gone: back home.
 */
public class PanelMorePresenter extends BasePresenter {
    public static final int MORE_TYPE_SHARED = 4;
    public static final int MORE_TYPE_SHARED_GROUP = 5;

    protected final String mDevId;
    protected final long mGroupId;
    protected final int mMoreType;
    protected String mDevName;
    /** The name the mesh settings read; always the same as mDevName. */
    protected String mName;
    protected long mRoomId;
    protected final boolean mCanEdit;
    /** A standard (Wi-Fi) group's members are edited on the Wi-Fi group screen. */
    protected final boolean mStandardGroupEnabled;
    protected final IPanelMoreView mView;
    private final PanelMoreModel model;

    public PanelMorePresenter(Context context, Intent intent, IPanelMoreView view) {
        super(context);
        mView = view;
        mDevId = intent.getStringExtra("extra_panel_dev_id");
        mGroupId = intent.getLongExtra("extra_panel_group_id", -1);
        mDevName = mName = intent.getStringExtra("extra_panel_name");
        mMoreType = intent.getIntExtra("extra_panel_more_type", 1);
        mCanEdit = mMoreType != MORE_TYPE_SHARED && mMoreType != MORE_TYPE_SHARED_GROUP;
        GroupBean group = TuyaHomeSdk.getDataInstance().getGroupBean(mGroupId);
        mStandardGroupEnabled = group != null && group.isStandard();
        readRoomId();
        model = new PanelMoreModel(context);
    }

    /** The room that the group or device is in now (0 for none). */
    private void readRoomId() {
        RoomBean room = mGroupId > 0 ? TuyaHomeSdk.getDataInstance().getGroupRoomBean(mGroupId)
                : TuyaHomeSdk.getDataInstance().getDeviceRoomBean(mDevId);
        mRoomId = room == null ? 0 : room.getRoomId();
    }

    /** The base-information page of a group (extra_panel_group_id); it shows no menu. */
    public PanelMorePresenter(Context context, Intent intent, IDevInfoView view) {
        this(context, intent, (IPanelMoreView) null);
    }

    public String getDevId() {
        return mDevId;
    }

    protected PanelMoreModel getModel() {
        return model;
    }

    /** Shows the name and the items. */
    public void updateData() {
        mView.updateName(mDevName);
        mView.updateItems(model.getMenuItems(mDevId, mGroupId, mMoreType));
    }

    public void onItemClick(int itemId) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1006 && resultCode == Activity.RESULT_OK) {
            readRoomId();
            updateData();
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1011:
                ToastUtil.showToast(mContext, msg.arg1);
                break;
            case 1012:
                mDevName = mName = (String) ((Result) msg.obj).getObj();
                updateData();
                break;
            case 1013:
                UrlRouter.execute(UrlRouter.makeBuilder(mContext, "home"));
                mView.finishActivity();
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }
}
