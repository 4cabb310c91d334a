/*
 * Sends one dp command to a group through the status model and tells the user when the model
 * reports that the group has no usable devices. When hasDevice is false, a toast is shown.
 * Otherwise a shared group gets a plain notice, and an own group gets a dialog offering either to
 * dismiss the group or to open its management page. Dismissing asks again, dismisses through an
 * SDK group instance and then tells the device service. An instance serves one operation, with all
 * its inputs fixed by the constructor.
 */
package com.tuya.smart.homepage.presenter;

import android.content.Context;
import android.os.Bundle;

import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.AbsDeviceService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.homepage.R;
import com.tuya.smart.homepage.model.IDpStatusModel;
import com.tuya.smart.sdk.api.ITuyaGroup;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.uispecs.component.util.FamilyThemeDialogUtils;
import com.tuya.smart.utils.ToastUtil;

import java.util.Map;

public class GroupDpsDeal {

    private Context context;

    private String dps;

    private String uiId;

    private boolean hasDevice = false;

    private IDpStatusModel statusModel;

    /**
     * Both buttons of the shared-group notice leave everything as is.
     */
    private FamilyDialogUtils.ConfirmAndCancelListener confirmListener = new FamilyDialogUtils.ConfirmAndCancelListener() {
        @Override
        public void onConfirmClick() {

        }

        @Override
        public void onCancelClick() {

        }
    };

    public GroupDpsDeal(Context context, IDpStatusModel statusModel, String dps, String uiId, boolean hasDevice) {
        this.statusModel = statusModel;
        this.dps = dps;
        this.uiId = uiId;
        this.context = context;
        this.hasDevice = hasDevice;
    }

    /**
     * Returns -1 when there is no status model and 0 otherwise, whatever the model returned.
     * Example: a model result of -3 shows the group_no_online_device title, -2 shows
     * group_no_device, and other results show nothing.
     */
    public int onDeal(GroupBean bean) {
        if (null != statusModel) {
            int temp = statusModel.requestDpGroupOperate(uiId, dps);
            switch (temp) {
                case -3:
                    showNoDeviceDialog(bean, context.getString(R.string.group_no_online_device));
                    break;
                case -2:
                    showNoDeviceDialog(bean, context.getString(R.string.group_no_device));
                    break;
                default:
                    break;
            }
        } else {
            return -1;
        }
        return 0;
    }

    /**
     * 分享的家庭弹框提示；自建家庭弹框提示，可"解散群组"或进入分组详情管理
     */
    protected void showNoDeviceDialog(final GroupBean bean, final String title) {
        // Without a group bean, no feedback is shown at all.
        if (bean == null) return;
        if (!hasDevice) {
            // This toast always uses group_no_device, even when the title passed in says no device
            // is online.
            ToastUtil.showToast(context, R.string.group_no_device);
        } else {
            if (bean.isShare()) {
                FamilyDialogUtils.showConfirmAndCancelDialog(context, title, "", confirmListener);
            } else {
                // The confirm button dismisses the group and the cancel button opens the group's
                // management page. Both return true.
                FamilyThemeDialogUtils.newBlackInstance().showConfirmAndCancelDialog(context, "", title, context.getString(R.string.group_no_device_dismiss),
                        context.getString(R.string.group_no_device_manage), new BooleanConfirmAndCancelListener() {
                            @Override
                            public boolean onConfirm(Object o) {
                                dismissGroup(bean.getId());
                                return true;
                            }

                            @Override
                            public boolean onCancel(Object o) {
                                openGroupPage(bean.getId());
                                return true;
                            }
                        }
                );
            }
        }
    }

    /**
     * Asks for a second confirmation before dismissing. The group id is captured so the dialog
     * callback can look the group up again.
     */
    private void dismissGroup(final long groupId) {
        FamilyThemeDialogUtils.newBlackInstance().showConfirmAndCancelDialog(context, context.getString(R.string.ty_simple_confirm_title),
                context.getString(R.string.group_dismiss_dialog_title),
                new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object o) {
                        GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
                        ITuyaGroup group = null;
                        if (groupBean != null) {
                            // Types 1 and 3 use the SIG mesh group instance. Any other type, or a
                            // group no longer found in the SDK data, uses the standard group
                            // instance.
                            if (groupBean.getType() == 1 || groupBean.getType() == 3) {
                                group = TuyaHomeSdk.newSigMeshGroupInstance(groupId);
                            } else {
                                group = TuyaHomeSdk.newGroupInstance(groupId);
                            }
                        } else {
                            group = TuyaHomeSdk.newGroupInstance(groupId);
                        }
                        group.lightingDismissGroup(new ITuyaResultCallback<Map>() {
                            @Override
                            public void onSuccess(Map result) {
                                ToastUtil.showToast(context, context.getString(R.string.group_dismiss_success));
                                // After a successful dismiss, the device service is asked to clean
                                // up data kept for the group.
                                notifyGroupDissolved(groupId);
                            }

                            @Override
                            public void onError(String errorCode, String errorMsg) {
                                // On failure, the error message from the call is shown as it is.
                                ToastUtil.showToast(context, errorMsg);
                            }
                        });
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object o) {
                        return true;
                    }
                });
    }

    // 删除分组遗留数据
    private void notifyGroupDissolved(long groupId) {
        AbsDeviceService absDeviceService = (AbsDeviceService) MicroServiceManager.getInstance().findServiceByInterface(AbsDeviceService.class.getName());
        if (absDeviceService != null) {
            absDeviceService.onGroupDissolved(groupId);
        }
    }

    /**
     * Opens the "group" route with the id under the key extra_group_id as a long.
     */
    private void openGroupPage(long groupId) {
        Bundle bundle = new Bundle();
        bundle.putLong("extra_group_id", groupId);

        UrlRouter.execute(UrlRouter.makeBuilder(
                context, "group"
        ).putExtras(bundle));
    }
}
