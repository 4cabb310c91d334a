/*
 * Drives the detail screen for one share relation with another user, either a share received from
 * them or one sent to them, chosen by the share type in the launching intent. getData fetches the
 * relation's details from the SDK's device-share instance, turns its devices into
 * SharedDevicesInfoBean rows for the view and pushes the user and remark names. Renaming and
 * deleting a device branch on the same share type, and a successful delete reloads the list by
 * calling getData again. The presenter registers on the SDK event bus when built and unregisters
 * in onDestroy.
 */
package com.tuya.smart.sharedevice.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.commonbiz.api.AbsDeviceService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.DeviceShareBean;
import com.tuya.smart.home.sdk.bean.ShareReceivedUserDetailBean;
import com.tuya.smart.home.sdk.bean.ShareSentUserDetailBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sharedevice.R;
import com.tuya.smart.sharedevice.bean.SharedDevicesInfoBean;
import com.tuya.smart.sharedevice.ui.AddShareDevicesActivity;
import com.tuya.smart.sharedevice.view.ISelectShareDevsDetailsView;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.event.ShareNewEvent;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityNavigator;
import unnamed.ShareNewEventModel;

public class ShareSentDevsPresenter extends BasePresenter implements ShareNewEvent {
    public static final String TAG = "ShareSentDevsPresenter";
    private Activity activity;
    private ISelectShareDevsDetailsView view;
    /**
     * Id of the share relation, read from the intent. It keys every query, rename and sent-share
     * removal here, and is passed on as the user id when adding devices.
     */
    private long relationId;

    /**
     * Both names start empty and keep the last non-empty value the server returned, so a reply
     * with a blank field does not wipe a name already shown.
     */
    private String userName = "";
    private String remarkName = "";

    /**
     * Filled only by toSentDeviceList, that is, after a sent-share query succeeds; it goes to the
     * add-devices screen as the list of devices already shared.
     */
    private ArrayList<String> sharedDeviceIds;
    private int shareType;

    /**
     * Looked up from the service manager; it may be null, so each use is guarded.
     */
    private AbsDeviceService deviceService;

    public ShareSentDevsPresenter(Context context, ISelectShareDevsDetailsView view) {
        this.activity = (Activity) context;
        this.view = view;
        // Extras are read first because getData and renameShare branch on shareType and use
        // relationId.
        loadIntentExtras();
        TuyaSdk.getEventBus().register(this);
        deviceService = (AbsDeviceService) MicroContext.getServiceManager().findServiceByInterface(AbsDeviceService.class.getName());
    }

    private void loadIntentExtras() {
        Intent intent = activity.getIntent();
        // Missing extras fall back to -1. A shareType of -1 is handled as a sent share, because
        // only 101 selects the received branch.
        this.relationId = intent.getLongExtra("intent_share_relation_id", -1L);
        shareType = intent.getIntExtra("intent_share_type", -1);
    }

    public void getData() {
        L.d(TAG, "mRelationId: " + relationId);
        // 101 marks a share received from another user
        if (shareType == 101) {
            TuyaHomeSdk.getDeviceShareInstance().getReceivedShareInfo(relationId, new ITuyaResultCallback<ShareReceivedUserDetailBean>() {
                @Override
                public void onSuccess(ShareReceivedUserDetailBean result) {
                    view.updateShareDevsList(toReceivedDeviceList(result));

                    // An empty field leaves the earlier value in place, and the view always gets
                    // both names even when only one of them changed.
                    if (!TextUtils.isEmpty(result.getNameWithoutRemark())) {
                        userName = result.getNameWithoutRemark();
                    }
                    if (!TextUtils.isEmpty(result.getRemarkName())) {
                        remarkName = result.getRemarkName();
                    }
                    view.setSharedUserInfo(userName, remarkName);
                }

                @Override
                public void onError(String errorCode, String errorMsg) {
                    ToastUtil.showToast(activity, errorMsg);
                }
            });
        } else {
            TuyaHomeSdk.getDeviceShareInstance().getUserShareInfo(relationId, new ITuyaResultCallback<ShareSentUserDetailBean>() {
                @Override
                public void onSuccess(ShareSentUserDetailBean result) {
                    view.updateShareDevsList(toSentDeviceList(result));

                    if (!TextUtils.isEmpty(result.getNameWithoutRemark())) {
                        userName = result.getNameWithoutRemark();
                    }
                    if (!TextUtils.isEmpty(result.getRemarkName())) {
                        remarkName = result.getRemarkName();
                    }
                    view.setSharedUserInfo(userName, remarkName);
                }

                @Override
                public void onError(String errorCode, String errorMsg) {
                    ToastUtil.showToast(activity, errorMsg);
                }
            });
        }
    }

    private List<SharedDevicesInfoBean> toReceivedDeviceList(ShareReceivedUserDetailBean shareUser) {
        List<DeviceShareBean> devices = shareUser.getDevices();
        // A null device list becomes an empty one, so the view gets an empty list instead of the
        // loop throwing.
        if (null == devices) devices = new ArrayList<>();

        List<SharedDevicesInfoBean> result = new ArrayList<>();
        for (DeviceShareBean device : devices) {
            SharedDevicesInfoBean info = new SharedDevicesInfoBean();
            info.setId(device.getDevId());
            // The row's open flag mirrors the device's share state as reported by the server.
            info.setOpen(device.isShare());
            info.setIconUrl(device.getIconUrl());
            info.setName(device.getDeviceName());
            info.setBelongRoomName(device.getRoom());
            info.setBelongHomeName(device.getHomeName());
            result.add(info);
        }
        return result;
    }

    private List<SharedDevicesInfoBean> toSentDeviceList(ShareSentUserDetailBean user) {
        List<DeviceShareBean> devices = user.getDevices();
        if (null == devices) devices = new ArrayList<>();
        // A new list is made on each load so ids from an earlier load do not linger. For example,
        // after one of three devices is removed, the reload rebuilds the list with only the two
        // remaining ids.
        sharedDeviceIds = new ArrayList<>();
        List<SharedDevicesInfoBean> result = new ArrayList<>();
        for (DeviceShareBean deviceShareBean : devices) {
            SharedDevicesInfoBean info = new SharedDevicesInfoBean();
            info.setId(deviceShareBean.getDevId());
            info.setOpen(deviceShareBean.isShare());
            info.setIconUrl(deviceShareBean.getIconUrl());
            info.setName(deviceShareBean.getDeviceName());
            info.setBelongRoomName(deviceShareBean.getRoom());
            info.setBelongHomeName(deviceShareBean.getHomeName());
            sharedDeviceIds.add(deviceShareBean.getDevId());
            result.add(info);
        }

        return result;
    }

    public void rename(String remarkName) {
        // The input dialog is prefilled with the given remark name, and confirming passes the
        // entered text to renameShare.
        FamilyDialogUtils.simpleInputDialog(activity, activity.getString(R.string.rename), "",
                remarkName, activity.getString(R.string.cancel), activity.getString(R.string.save), new FamilyDialogUtils.InputDialogListener() {

                    @Override
                    public boolean onConfirm(String text) {
                        renameShare(text);
                        return true;
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * Picks the received-share or sent-share rename call by shareType. On success the view shows
     * the new nickname as the remark next to the stored userName.
     */
    private void renameShare(final String nickname) {
        if (shareType == 101) {
            TuyaHomeSdk.getDeviceShareInstance().renameReceivedShareNickname(relationId, nickname, new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    ToastUtil.showToast(activity, error);
                }

                @Override
                public void onSuccess() {
                    view.setSharedUserInfo(userName, nickname);
                }
            });
        } else {
            TuyaHomeSdk.getDeviceShareInstance().renameShareNickname(relationId, nickname, new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    ToastUtil.showToast(activity, error);
                }

                @Override
                public void onSuccess() {
                    view.setSharedUserInfo(userName, nickname);
                }
            });
        }
    }

    public void gotoAddShareDeviceActivity() {
        Intent intent = new Intent(activity, AddShareDevicesActivity.class);
        // The relation id goes under the same user-id key that DeviceToSharePresenter reads its
        // userId from, together with an action type and the ids already shared.
        intent.putExtra("intent action type", 4097);
        intent.putExtra("intent action userId", relationId);
        intent.putStringArrayListExtra("device shared list", sharedDeviceIds);
        ActivityNavigator.startActivity(activity, intent, 0, false);
    }

    /**
     * Both branches ask twice: a first dialog titled with the device name offers delete, and only
     * its confirm opens a second confirmation. A received share is then removed from this account,
     * while a sent share is disabled for this relation.
     */
    public void onDeviceItemClick(final SharedDevicesInfoBean device) {
        if (shareType == 101) {
            FamilyDialogUtils.showConfirmDialog(activity, "", device.getName(), activity.getString(R.string.ty_delete_share), new FamilyDialogUtils.ConfirmAndCancelListener() {
                @Override
                public void onConfirmClick() {
                    FamilyDialogUtils.showDefaultConfirmAndCancelDialog(activity, activity.getString(R.string.ty_simple_confirm_title), activity.getString(R.string.personal_device_receive_share_delete_tips), new FamilyDialogUtils.ConfirmAndCancelListener() {
                        @Override
                        public void onConfirmClick() {
                            removeReceivedDevice(device);
                        }

                        @Override
                        public void onCancelClick() {

                        }
                    });
                }

                @Override
                public void onCancelClick() {

                }
            });
        } else {
            FamilyDialogUtils.showConfirmDialog(activity, "", device.getName(), activity.getString(R.string.operation_delete), new FamilyDialogUtils.ConfirmAndCancelListener() {
                @Override
                public void onConfirmClick() {
                    FamilyDialogUtils.showDefaultConfirmAndCancelDialog(activity, activity.getString(R.string.ty_simple_confirm_title), activity.getString(R.string.personal_device_receive_share_delete_tips), new FamilyDialogUtils.ConfirmAndCancelListener() {
                        @Override
                        public void onConfirmClick() {
                            disableDeviceShare(device);
                        }

                        @Override
                        public void onCancelClick() {

                        }
                    });
                }

                @Override
                public void onCancelClick() {

                }
            });

        }
    }

    private void removeReceivedDevice(final SharedDevicesInfoBean device) {
        TuyaHomeSdk.getDeviceShareInstance().removeReceivedDevShare(device.getId(), new IResultCallback() {

            @Override
            public void onSuccess() {
                // The reload and the device service notice run only after the server confirms the
                // removal.
                getData();
                if (deviceService != null) {
                    deviceService.onDeviceRemoved(device.getId());
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                ToastUtil.showToast(activity, errorMsg);
            }
        });
    }

    private void disableDeviceShare(SharedDevicesInfoBean device) {
        // The call passes both the device id and relationId, so only this relation loses access to
        // the device; success reloads the list.
        TuyaHomeSdk.getDeviceShareInstance().disableDevShare(device.getId(), relationId, new IResultCallback() {

            @Override
            public void onSuccess() {
                getData();
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                ToastUtil.showToast(activity, errorMsg);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This undoes the registration made in the constructor, so the bus no longer holds this
        // presenter after the screen is destroyed.
        TuyaSdk.getEventBus().unregister(this);
    }

    @Override
    public void onEvent(ShareNewEventModel updateEvent) {
    }
}
