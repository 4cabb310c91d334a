/*
 * Decides what happens when a group is tapped. It looks up the group's devices and shows a
 * no-device toast or dialog when none can be used; otherwise it picks one representative device,
 * runs the EnvCheck chain on it and returns that chain's result. The dialogs let the user manage
 * or dismiss the group. Dismissal asks a second time, calls the mesh service or the SDK group API,
 * and on success tells the device service that the group is gone. showDialog, taken from the
 * cloud-group flag, chooses between a bare toast and these dialogs.
 */
package com.tuya.smart.panelcaller.check;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.AbsDeviceService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.mesh.BlueMeshService;
import com.tuya.smart.panelcaller.R;
import com.tuya.smart.rnplugin.tyrctpanelmanager.utils.PanelUtils;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;

import java.util.List;


public class GroupCheck extends BaseClickDeal<GroupBean> {

    protected Activity activity;
    private boolean showDialog = false;
    /**
     * Head of the device chain, set by ClickDealFactory before deal is called. When it is null,
     * check falls back to its own next link.
     */
    private EnvCheck envCheck;

    public GroupCheck(Activity activity, boolean isCloudGroup) {
        this.activity = activity;
        this.showDialog = isCloudGroup;
    }

    public EnvCheck setEnvCheck(EnvCheck envCheck) {
        this.envCheck = envCheck;
        return this.envCheck;
    }

    @Override
    int check(GroupBean groupBean) {
        // Stays DEAL_OPEN_ERROR on every path that shows a toast or dialog, so no panel opens in
        // those cases.
        int deal = DEAL_OPEN_ERROR;
        DeviceBean deviceBean;
        List<DeviceBean> deviceBeans = TuyaHomeSdk.getDataInstance().getGroupDeviceList(groupBean.getId());

        // && binds tighter than ||, so this branch runs when the list is null, or when it is empty
        // and the group also reports zero devices. An empty list with a device count of 3 falls
        // through to the else branch.
        if (deviceBeans == null || deviceBeans.size() < 1 && groupBean.getDeviceNum() == 0) {
            // Type 1 groups with a mesh id get the mesh bottom sheet; every other case gets the
            // common dialog.
            if (!TextUtils.isEmpty(groupBean.getMeshId()) && groupBean.getType() == 1) {
                showMeshNoDeviceDialog(groupBean, activity.getString(R.string.group_no_device));
            } else {
                showNoDeviceDialog(groupBean, activity.getString(R.string.group_no_device));
            }
        } else {
            // Types 0 and 2 build a device from the group itself, while type 1 uses a real member
            // device. Any other type gets null, which leads to the no-device dialog.
            if (groupBean.getType() == 0 || groupBean.getType() == 2) {
                deviceBean = PanelUtils.getDeviceBeanInstance(groupBean);
            } else if (groupBean.getType() == 1 && deviceBeans != null) {
                deviceBean = pickOnlineDevice(deviceBeans);
            } else {
                deviceBean = null;
            }
            if (deviceBean != null) {
                if (envCheck != null) {
                    // The chain is fed the device, not the group, because its links read
                    // DeviceBean fields. Because BaseClickDeal.deal never returns
                    // DEAL_WAITING_NEXT, a factory-built GroupCheck, which has no next link,
                    // returns this result unchanged.
                    deal = envCheck.deal(deviceBean);
                } else {
                    deal = getNextDeal() != null ? getNextDeal().deal(groupBean) : DEAL_FLOW_OVER;
                }
            } else {
                showNoDeviceDialog(groupBean, activity.getString(R.string.group_no_device));
            }
        }
        return deal;
    }

    /**
     * Returns the first non-null online device; if none is online it returns the last non-null
     * one, and null for an empty or all-null list. For [offline A, null, offline B] it returns B,
     * and for [offline A, online B, C] it also returns B.
     */
    private static DeviceBean pickOnlineDevice(List<DeviceBean> list) {
        DeviceBean deviceBean = null;
        for (DeviceBean db : list) {
            if (db == null) {
                continue;
            }
            deviceBean = db;
            if (db.getIsOnline()) {
                break;
            }
        }
        return deviceBean;
    }

    private void showNoDeviceDialog(final GroupBean groupBean, String error) {
        if (groupBean == null) return;
        // Without the cloud-group flag only a toast is shown, and the error text is unused.
        if (!showDialog) {
            ToastUtil.showToast(activity, R.string.group_no_device);
        } else {
            // Shared groups get a notice whose confirm does nothing. The other branch wires
            // confirm to a dismissal prompt and cancel to the group page.
            if (groupBean.isShare()) {
                FamilyDialogUtils.showConfirmAndCancelDialog(activity, error, "", new FamilyDialogUtils.ConfirmListener() {
                    @Override
                    public void onConfirmClick() {

                    }
                });
            } else {
                FamilyDialogUtils.showConfirmAndCancelDialog(activity, "", error,
                        activity.getString(R.string.group_no_device_dismiss), activity.getString(R.string.group_no_device_manage),
                        true, new BooleanConfirmAndCancelListener() {
                            @Override
                            public boolean onConfirm(Object obj) {
                                dismissGroup2(groupBean.getId());
                                return true;
                            }

                            @Override
                            public boolean onCancel(Object obj) {
                                openGroupPage(groupBean.getId());
                                return true;
                            }
                        });
            }
        }
    }

    private void showMeshNoDeviceDialog(final GroupBean groupBean, String error) {
        if (!showDialog) {
            ToastUtil.showToast(activity, R.string.group_no_device);
        } else {
            FamilyDialogUtils.showBottomChooseDialog(activity, null, error,
                    new String[]{activity.getString(R.string.group_no_device_manage), activity.getString(R.string.group_no_device_dismiss)},
                    activity.getString(R.string.action_cancel), new FamilyDialogUtils.SingleChooseListener() {
                        @Override
                        public void onChoose(int index) {
                            // The index follows the array above: 0 is the manage entry, which
                            // opens the mesh group editor with the group's ids, and 1 is the
                            // dismiss entry.
                            if (index == 0) {
                                Bundle bundle = new Bundle();
                                bundle.putString("productId", groupBean.getProductId());
                                bundle.putString("meshId", groupBean.getMeshId());
                                bundle.putLong("groupId", groupBean.getId());
                                // The vendorId key carries the group's category.
                                bundle.putString("vendorId", groupBean.getCategory());
                                UrlRouter.execute(UrlRouter.makeBuilder(activity, "meshGroupEdit", bundle));
                            } else if (index == 1) {
                                dismissMeshGroup2(groupBean);
                            }
                        }

                        @Override
                        public void onCancelClick() {
                        }
                    });
        }
    }


    /**
     * Dismisses a mesh group after a second confirmation. If the mesh service is not registered,
     * confirming does nothing. The full-page loader shown before the call is hidden in both
     * callbacks.
     */
    private void dismissMeshGroup2(final GroupBean groupBean) {
        FamilyDialogUtils.showConfirmAndCancelDialog(activity
                , activity.getString(R.string.ty_simple_confirm_title)
                , activity.getString(R.string.group_dismiss_dialog_title)
                , new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        BlueMeshService mBlueMeshService = (BlueMeshService) MicroContext.getServiceManager()
                                .findServiceByInterface(BlueMeshService.class.getName());
                        if (mBlueMeshService != null) {
                            ProgressUtils.showLoadingViewFullPage(activity);
                            mBlueMeshService.getBlueMeshMoreManager().dismissMeshGroup(groupBean, new IResultCallback() {
                                @Override
                                public void onError(String code, String error) {
                                    ProgressUtils.hideLoadingViewFullPage();
                                    ToastUtil.showToast(activity, error);
                                }

                                @Override
                                public void onSuccess() {
                                    ProgressUtils.hideLoadingViewFullPage();
                                    notifyGroupDissolved(groupBean.getId());
                                    ToastUtil.showToast(activity, activity.getString(R.string.group_dismiss_success));
                                }
                            });
                        }
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
    }

    /**
     * Tells the device service that the group was dissolved, and is skipped when no such service
     * is registered.
     */
    private void notifyGroupDissolved(long groupId) {
        AbsDeviceService deviceService = (AbsDeviceService) MicroServiceManager.getInstance()
                .findServiceByInterface(AbsDeviceService.class.getName());
        if (deviceService != null) {
            deviceService.onGroupDissolved(groupId);
        }
    }

    /**
     * Dismisses a non-mesh group through the SDK group API after a second confirmation. Unlike the
     * mesh path it shows no loader, and errors only toast the message.
     */
    private void dismissGroup2(final long groupId) {
        FamilyDialogUtils.showConfirmAndCancelDialog(activity
                , activity.getString(R.string.ty_simple_confirm_title)
                , activity.getString(R.string.group_dismiss_dialog_title)
                , new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        TuyaHomeSdk.newGroupInstance(groupId).dismissGroup(new IResultCallback() {
                            @Override
                            public void onSuccess() {
                                ToastUtil.showToast(activity, activity.getString(R.string.group_dismiss_success));
                                notifyGroupDissolved(groupId);
                            }

                            @Override
                            public void onError(String code, String error) {
                                ToastUtil.showToast(activity, error);
                            }
                        });
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
    }


    /**
     * Opens the group page, keyed by the group id.
     */
    private void openGroupPage(long groupId) {

        final Bundle bundle = new Bundle();
        bundle.putLong("extra_group_id", groupId);
        UrlRouter.execute(UrlRouter.makeBuilder(activity, "group").putExtras(bundle));
    }

    @Override
    void onCancel() {

    }
}
