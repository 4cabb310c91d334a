/*
 * Adds Bluetooth mesh group handling to the generic group "more" panel presenter. The constructor
 * reads meshId, category and productId from the cached device bean for mDevId, builds a SIG mesh
 * or plain mesh group handle through showIconChooser, and registers on the SDK event bus. Dismiss
 * and rename go through a confirmation or input dialog and then that handle, and results come back
 * as toasts and handler messages. gotoEditGroup uses the same SIG mesh test to pick its screen,
 * and onDestroy unregisters from the bus.
 */
package com.tuya.smart.bluemesh.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshGroup;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.bluemesh.R;
import com.tuya.smart.bluemesh.activity.MeshGroupListActivity;
import com.tuya.smart.bluemesh.activity.SigMeshGroupListActivity;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.panel.base.action.DeviceServiceManager;
import com.tuya.smart.panel.base.presenter.GroupPanelMorePresenter;
import com.tuya.smart.panel.base.view.IPanelMoreView;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.event.PageCloseEvent;
import com.tuyasmart.stencil.global.model.ISuccessCallback;

import java.util.Map;

import unnamed.DeviceEventSender;
import unnamed.PanelCloseEvent;
import unnamed.MessageFactory;

public class MeshGroupPanelMorePresenter extends GroupPanelMorePresenter implements PageCloseEvent {
    /**
     * Cached group bean for mGroupId; null when the group is not in the cache.
     */
    private GroupBean groupBean;
    private String meshId;
    private String productId;
    /**
     * Stays null when the group bean is missing; dismissGroup and renameGroup check this and show
     * a toast instead of calling it.
     */
    private ITuyaBlueMeshGroup blueMeshGroup;
    private String category;

    public MeshGroupPanelMorePresenter(Context context, Intent intent, IPanelMoreView iView) {
        super(context, intent, iView);
        // If no device bean is cached, meshId, category and productId stay null, and
        // showIconChooser then runs its SIG lookup with a null mesh id.
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        if (deviceBean != null) {
            meshId = deviceBean.getMeshId();
            category = deviceBean.getCategory();
            productId = deviceBean.getProductId();
        }

        showIconChooser();
        // Registration happens after the fields and handle are set up; onDestroy undoes it.
        TuyaSdk.getEventBus().register(this);
    }

    /**
     * Loads the group bean. If it exists, builds a SIG mesh group handle when the SIG mesh
     * registry holds a bean for meshId, and a plain mesh handle otherwise; a missing group only
     * shows a toast.
     */
    private void showIconChooser() {
        groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(mGroupId);
        if (groupBean != null) {
            if (TuyaHomeSdk.getSigMeshInstance().getSigMeshBean(meshId) != null) {
                blueMeshGroup = TuyaHomeSdk.newSigMeshGroupInstance(mGroupId);
            } else {
                blueMeshGroup = TuyaHomeSdk.newBlueMeshGroupInstance(mGroupId);
            }
        } else {
            ToastUtil.shortToast(mContext, "group init fail");
        }
    }

    @Override
    public boolean handleMessage(Message message) {
        // For 1007 a tip dialog is shown whose confirm sends 1013. Every message, 1007 included,
        // is still passed to the base handler, and that result is returned.
        switch (message.what) {
            case 1007:
                FamilyDialogUtils.simpleTipDialog((Activity) mContext, mContext.getString(R.string.device_has_unbinded), new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        mHandler.sendEmptyMessage(1013);
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
                break;
        }
        return super.handleMessage(message);

    }

    @Override
    public void dismissGroup() {
        FamilyDialogUtils.showDefaultConfirmAndCancelDialog((Activity) mContext,
                R.string.ty_simple_confirm_title,
                R.string.group_dismiss_dialog_title,
                new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        // Guards the case where showIconChooser found no group bean, so no handle
                        // exists.
                        if (blueMeshGroup == null) {
                            ToastUtil.shortToast(mContext, "group init fail");
                            return;
                        }
                        // On success the group service hears the group is dissolved before 1013 is
                        // sent; on error the code and message are logged and toasted.
                        blueMeshGroup.lightingDismissGroup(new ITuyaResultCallback<Map>() {
                            @Override
                            public void onError(String errorCode, String error) {
                                L.e("PanelMorePresenter", "dismissGroup fail " + errorCode + "  " + error);
                                ToastUtil.shortToast(mContext, "dismissGroup fail " + errorCode + "  " + error);
                            }

                            @Override
                            public void onSuccess(Map result) {
                                ToastUtil.showToast(mContext, mContext.getString(R.string.group_dismiss_success));
                                DeviceServiceManager.onGroupDissolved(mGroupId);
                                mHandler.sendEmptyMessage(1013);
                            }

                        });
                    }

                    @Override
                    public void onCancelClick() {
                    }
                });
    }

    @Override
    public void gotoEditGroup() {
        L.e("PanelMorePresenter", "gotoEditGroup");

        // The same SIG mesh registry test as in showIconChooser, so the edit screen matches the
        // handle type.
        if (TuyaHomeSdk.getSigMeshInstance().getSigMeshBean(meshId) != null) {
            SigMeshGroupListActivity.startEdit(mContext, productId, meshId, mGroupId, category);
        } else {
            MeshGroupListActivity.startEdit(mContext, productId, meshId, mGroupId, category);
        }

    }

    @Override
    public void showRenameDialog(final ISuccessCallback iSuccessCallback) {
        FamilyDialogUtils.simpleInputDialog((Activity) mContext, mContext.getString(R.string.rename), "", mName,
                mContext.getString(R.string.cancel), mContext.getString(R.string.save), new FamilyDialogUtils.InputDialogListener() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public boolean onConfirm(String text) {
                        // Length over the resource limit is checked first, then an empty name;
                        // each failure posts 1011 with its message and returns false without
                        // renaming.
                        if (text.length() > mContext.getResources().getInteger(R.integer.change_device_name_limit)) {
                            mHandler.sendMessage(MessageFactory.createMessage(1011, R.string.ty_modify_device_name_length_limit));
                            return false;
                        }
                        if (text.length() == 0) {
                            mHandler.sendMessage(MessageFactory.createMessage(1011, R.string.device_name_is_null));
                            return false;
                        }
                        renameGroup(text);
                        return true;
                    }
                });
    }

    /**
     * Sends the new name through the group handle, and shows a toast without renaming when the
     * handle was never built.
     */
    private void renameGroup(final String newText) {
        if (blueMeshGroup == null) {
            ToastUtil.shortToast(mContext, "group init fail");
            return;
        }
        blueMeshGroup.renameGroup(newText, new IResultCallback() {
            @Override
            public void onSuccess() {
                L.e("PanelMorePresenter", "renameGroup success");
                // On success the group-name event is sent and the group service updated before the
                // toast and the 1012 message.
                DeviceEventSender.groupNameEdit();
                DeviceServiceManager.onGroupNameChanged(mGroupId, newText);
                ToastUtil.shortToast(mContext, mContext.getString(R.string.success));
                com.tuya.smart.android.mvp.bean.Result result = new com.tuya.smart.android.mvp.bean.Result();
                // The new name rides in the Result's obj field to the 1012 handler message.
                result.obj = newText;
                mHandler.sendMessage(MessageFactory.createMessage(1012, result));
            }

            @Override
            public void onError(String code, String error) {
                L.e("PanelMorePresenter", "renameGroup onError " + code + "  " + error);
                // Failures only log and toast; the stored group name is not changed.
                ToastUtil.shortToast(mContext, mContext.getString(R.string.fail) + " " + error);
            }
        });
    }

    @Override
    public void onEvent(PanelCloseEvent event) {
        // Any PanelCloseEvent closes this panel's activity through the view.
        mView.finishActivity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This matches the registration made in the constructor, so the presenter stops getting
        // bus events once destroyed.
        TuyaSdk.getEventBus().unregister(this);
    }
}
