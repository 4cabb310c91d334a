/*
 * Handles the device-side actions of the panel settings screen on top of PanelMorePresenter, which
 * supplies mDevId, mDevName, mRoomId, mContext and mHandler. onItemClick routes each menu item id
 * to a screen or an action. Rename and removal go through a dialog first and then call the
 * ITuyaDevice instance or the SDK share API. Results reach the view as handler messages 1011, 1012
 * and 1013. Removal and give-back post SelfRemove on the event bus before the cloud call.
 */
package com.tuya.smart.panel.base.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.action.DeviceServiceManager;
import com.tuya.smart.panel.base.activity.ConfigPositionActivity;
import com.tuya.smart.panel.base.activity.DevBaseInfoActivity;
import com.tuya.smart.panel.base.event.SelfRemove;
import com.tuya.smart.panel.base.view.IPanelMoreView;
import com.tuya.smart.panel.group.activity.GroupDeviceListActivity;
import com.tuya.smart.panel.newota.manager.OTABaseCheckManager;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;

import unnamed.MessageFactory;

/**
 * The settings ("more") of a device's panel: base information, name, room, firmware check, a new
 * group from it, and removal; a device shared with this user (more type 4) can only be given back.
 */
public class DevPanelMorePresenter extends PanelMorePresenter {
    /**
     * Device handle for mDevId, created in the constructor and released in onDestroy.
     */
    protected ITuyaDevice mDevice;

    public DevPanelMorePresenter(Context context, Intent intent, IPanelMoreView view) {
        super(context, intent, view);
        // The superclass constructor has to have set mDevId by now, since the instance is built
        // from it.
        updateDataTool();
    }

    /** The device's instance. */
    public void updateDataTool() {
        // Builds a new SDK device instance for the current mDevId and replaces mDevice with it.
        mDevice = TuyaHomeSdk.newDeviceInstance(mDevId);
    }

    @Override
    public void onItemClick(int itemId) {
        // Item ids not listed here do nothing.
        if (itemId == R.id.rl_panel_edit_device_rl) {
            Intent intent = new Intent(mContext, DevBaseInfoActivity.class);
            intent.putExtra("intent_devid", mDevId);
            intent.putExtra("extra_panel_name", mDevName);
            mContext.startActivity(intent);
        } else if (itemId == R.id.action_rename) {
            showRenameDeviceDialog();
        } else if (itemId == R.id.action_position) {
            Intent intent = new Intent(mContext, ConfigPositionActivity.class);
            intent.putExtra("intent_action_devid", mDevId);
            intent.putExtra("intent_action_roomid", mRoomId);
            ((Activity) mContext).startActivityForResult(intent, 1006);
        } else if (itemId == R.id.action_check_firmware) {
            checkFirmwareUpdate();
        } else if (itemId == R.id.action_create_group) {
            gotoAddGroup();
        } else if (itemId == R.id.action_unconnect) {
            showRemoveShareDialog();
        } else if (itemId == R.id.action_remove_device) {
            showRemoveDeviceDialog();
        }
    }

    public void checkFirmwareUpdate() {
        OTABaseCheckManager.check(mContext, mDevId);
    }

    /** A new group of this device's product, with this device checked. */
    public void gotoAddGroup() {
        DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        Intent intent = new Intent(mContext, GroupDeviceListActivity.class);
        // A device missing from the cache sends a null product id extra.
        intent.putExtra("extra_product_id", device == null ? null : device.getProductId());
        intent.putExtra("extra_dev_id", mDevId);
        mContext.startActivity(intent);
    }

    public void showRenameDeviceDialog() {
        FamilyDialogUtils.showInputNotEmptyDialog(mContext, mContext.getString(R.string.rename), "", "", mDevName,
                mContext.getString(R.string.save), mContext.getString(R.string.cancel), new FamilyDialogUtils.SaveListener() {
                    @Override
                    public boolean onConfirm(String name) {
                        // A blank name keeps the dialog open by returning false and sends message
                        // 1011 with the empty-name text; otherwise "  Lamp " is saved as "Lamp"
                        // and the dialog closes.
                        if (name.trim().isEmpty()) {
                            mHandler.sendMessage(MessageFactory.createMessage(1011, R.string.device_name_is_null));
                            return false;
                        }
                        renameDevice(name.trim());
                        return true;
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    /**
     * The name is final so the success callback can report it.
     */
    public void renameDevice(final String name) {
        mDevice.renameDevice(name, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                ToastUtil.showToast(mContext, error);
            }

            @Override
            public void onSuccess() {
                // On success, device listeners hear of the new name and message 1012 carries it to
                // the view; an error only shows a toast.
                DeviceServiceManager.onDeviceNameChanged(mDevId, name);
                mHandler.sendMessage(MessageFactory.createMessage(1012, new Result(name)));
            }
        });
    }

    public void showRemoveDeviceDialog() {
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

    public void removeDevice() {
        // SelfRemove goes out before the call, so the device's disappearance reads as the user's
        // own removal; it is posted even if the removal then fails.
        TuyaSmartSdk.getEventBus().post(new SelfRemove());
        mDevice.removeDevice(new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                ToastUtil.showToast(mContext, error);
            }

            @Override
            public void onSuccess() {
                // Success notifies device listeners and sends 1013; failure shows the SDK's error
                // text.
                DeviceServiceManager.onDeviceRemoved(mDevId);
                mHandler.sendEmptyMessage(1013);
            }
        });
    }

    public void showRemoveShareDialog() {
        FamilyDialogUtils.showDefaultConfirmAndCancelDialog(mContext, R.string.ty_simple_confirm_title,
                R.string.device_confirm_removeshare, new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        removeShare();
                    }

                    @Override
                    public void onCancelClick() {
                    }
                });
    }

    /** Gives the shared device back. */
    public void removeShare() {
        // Same order as removeDevice: SelfRemove first, then the give-back, and the same 1013
        // message on success.
        TuyaSmartSdk.getEventBus().post(new SelfRemove());
        TuyaHomeSdk.getDeviceShareInstance().removeReceivedDevShare(mDevId, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                ToastUtil.showToast(mContext, error);
            }

            @Override
            public void onSuccess() {
                DeviceServiceManager.onDeviceRemoved(mDevId);
                mHandler.sendEmptyMessage(1013);
            }
        });
    }

    @Override
    public void onDestroy() {
        // The superclass is torn down first, then the device instance is released.
        super.onDestroy();
        mDevice.onDestroy();
    }
}
