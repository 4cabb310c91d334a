package com.tuya.smart.panel.base.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.action.DeviceServiceManager;
import com.tuya.smart.panel.base.activity.ConfigPositionActivity;
import com.tuya.smart.panel.base.activity.DevBaseInfoActivity;
import com.tuya.smart.panel.base.event.SelfRemove;
import com.tuya.smart.panel.base.view.IPanelMoreView;
import com.tuya.smart.panel.newota.manager.OTABaseCheckManager;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.bean.MenuBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The settings ("more") of a device's panel (panelAction gotoPanelMore): base information, name,
 * room, firmware check and removal; a shared device (more type 4) can't be renamed, moved or
 * upgraded by this user.
 */
public class PanelMorePresenter extends BasePresenter {
    public static final int MORE_TYPE_SHARED = 4;

    protected final Context mContext;
    protected final String mDevId;
    protected final long mGroupId;
    protected String mDevName;
    protected long mRoomId;
    protected final boolean mCanEdit;
    private final IPanelMoreView view;

    public PanelMorePresenter(Context context, Intent intent, IPanelMoreView view) {
        this.mContext = context;
        this.view = view;
        mDevId = intent.getStringExtra("extra_panel_dev_id");
        mGroupId = intent.getLongExtra("extra_panel_group_id", -1);
        mDevName = intent.getStringExtra("extra_panel_name");
        mCanEdit = intent.getIntExtra("extra_panel_more_type", 1) != MORE_TYPE_SHARED;
        RoomBean room = TuyaHomeSdk.getDataInstance().getDeviceRoomBean(mDevId);
        mRoomId = room == null ? 0 : room.getRoomId();
    }

    public String getDevId() {
        return mDevId;
    }

    /** Shows the items. */
    public void updateData() {
        view.updateName(mDevName);
        List<MenuBean> items = new ArrayList<>();
        items.add(item(R.id.rl_panel_edit_device_rl, R.string.panel_device_info, null));
        if (mCanEdit) {
            items.add(item(R.id.action_rename, R.string.rename, mDevName));
            RoomBean room = TuyaHomeSdk.getDataInstance().getDeviceRoomBean(mDevId);
            items.add(item(R.id.action_position, R.string.panel_room, room == null ? "" : room.getName()));
            items.add(item(R.id.action_check_firmware, R.string.panel_check_firmware, null));
        }
        items.add(item(R.id.action_remove_device, R.string.panel_remove_device, null));
        view.updateItems(items);
    }

    private MenuBean item(int id, int title, String subTitle) {
        MenuBean bean = new MenuBean();
        bean.setTag(String.valueOf(id));
        bean.setTitle(mContext.getString(title));
        bean.setSubTitle(subTitle);
        return bean;
    }

    public void onItemClick(int itemId) {
        if (itemId == R.id.rl_panel_edit_device_rl) {
            Intent intent = new Intent(mContext, DevBaseInfoActivity.class);
            intent.putExtra("intent_devid", mDevId);
            intent.putExtra("extra_panel_name", mDevName);
            mContext.startActivity(intent);
        } else if (itemId == R.id.action_rename) {
            FamilyDialogUtils.showInputNotEmptyDialog(mContext, mContext.getString(R.string.rename), "", "", mDevName,
                    mContext.getString(R.string.save), mContext.getString(R.string.cancel), new FamilyDialogUtils.SaveListener() {
                        @Override
                        public boolean onConfirm(String name) {
                            rename(name.trim());
                            return true;
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
        } else if (itemId == R.id.action_position) {
            Intent intent = new Intent(mContext, ConfigPositionActivity.class);
            intent.putExtra("intent_action_devid", mDevId);
            intent.putExtra("intent_action_roomid", mRoomId);
            ((Activity) mContext).startActivityForResult(intent, 1006);
        } else if (itemId == R.id.action_check_firmware) {
            OTABaseCheckManager.check(mContext, mDevId);
        } else if (itemId == R.id.action_remove_device) {
            FamilyDialogUtils.showConfirmAndCancelDialog(mContext, mContext.getString(R.string.panel_remove_device),
                    mContext.getString(R.string.panel_remove_device_tip), new FamilyDialogUtils.ConfirmAndCancelListener() {
                        @Override
                        public void onConfirmClick() {
                            removeDevice();
                        }

                        @Override
                        public void onCancelClick() {
                        }
                    });
        }
    }

    private void rename(final String name) {
        if (name.isEmpty()) {
            ToastUtil.showToast(mContext, R.string.device_name_is_null);
            return;
        }
        TuyaHomeSdk.newDeviceInstance(mDevId).renameDevice(name, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                ToastUtil.showToast(mContext, error);
            }

            @Override
            public void onSuccess() {
                mDevName = name;
                DeviceServiceManager.onDeviceNameChanged(mDevId, name);
                updateData();
            }
        });
    }

    private void removeDevice() {
        TuyaSmartSdk.getEventBus().post(new SelfRemove());
        TuyaHomeSdk.newDeviceInstance(mDevId).removeDevice(new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                ToastUtil.showToast(mContext, error);
            }

            @Override
            public void onSuccess() {
                DeviceServiceManager.onDeviceRemoved(mDevId);
                UrlRouter.execute(UrlRouter.makeBuilder(mContext, "home"));
                ((Activity) mContext).finish();
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1006 && resultCode == Activity.RESULT_OK) {
            updateData();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        return super.handleMessage(msg);
    }
}
