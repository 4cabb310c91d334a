/*
 * Adds Bluetooth mesh handling to the generic device "more" panel presenter. updateDataTool reads
 * the cached device bean and fills meshId, category and productId, then builds a SIG mesh or plain
 * mesh device handle. The remove, rename, group-add and firmware-check actions then use that
 * handle and those fields. Confirmation and input dialogs run before removeDevice and
 * renameDevice, and results come back as toasts and handler messages. updateDataTool must run
 * before removeDevice, renameDevice or gotoAddGroup, because those methods read what it fills; a
 * PanelCloseEvent finishes the view.
 */
package com.tuya.smart.bluemesh.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshDevice;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.bluemesh.R;
import com.tuya.smart.bluemesh.activity.MeshGroupListActivity;
import com.tuya.smart.bluemesh.activity.MeshOtaUpdateActivity;
import com.tuya.smart.bluemesh.activity.SigMeshGroupListActivity;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.base.action.DeviceServiceManager;
import com.tuya.smart.panel.base.event.SelfRemove;
import com.tuya.smart.panel.base.presenter.DevPanelMorePresenter;
import com.tuya.smart.panel.base.view.IPanelMoreView;
import com.tuya.smart.panel.newota.manager.OTABaseCheckManager;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.event.PageCloseEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.PanelCloseEvent;
import unnamed.MessageFactory;

public class MeshDevPanelMorePresenter extends DevPanelMorePresenter implements PageCloseEvent {
    /**
     * Mesh network id, set by updateDataTool from the device bean; if no bean is cached it keeps
     * its earlier value and still keys the mesh handle.
     */
    protected String meshId;
    private String productId;
    private String category;
    /**
     * Either a SIG mesh or a plain mesh device handle for meshId, chosen in updateDataTool;
     * removal of non-virtual devices and all renames go through it.
     */
    private ITuyaBlueMeshDevice blueMeshDevice;
    private DeviceBean deviceBean;

    public MeshDevPanelMorePresenter(Context context, Intent intent, IPanelMoreView panelView) {
        super(context, intent, panelView);
    }

    @Override
    public void updateDataTool() {
        // The cached bean for mDevId can be null; then the mesh fields stay unchanged and the else
        // branch below builds a plain mesh handle.
        deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        mDevice = TuyaHomeSdk.newDeviceInstance(mDevId);
        if (deviceBean != null) {
            meshId = deviceBean.getMeshId();
            category = deviceBean.getCategory();
            productId = deviceBean.getProductId();
        }
        // A missing bean falls through to the plain mesh handle, so only beans that report SIG
        // mesh get the SIG handle.
        if (deviceBean != null && deviceBean.isSigMesh()) {
            blueMeshDevice = TuyaHomeSdk.newSigMeshDeviceInstance(meshId);
        } else {
            blueMeshDevice = TuyaHomeSdk.newBlueMeshDeviceInstance(meshId);

        }
    }

    @Override
    public void checkFirmwareUpdate() {
        // SIG mesh devices with Wi-Fi use the manager's own check with no callback. All others
        // pass a callback that opens the mesh OTA screen only when the status is READY; every
        // other status and any error are ignored.
        if (deviceBean != null && deviceBean.isSigMeshWifi()) {
            OTABaseCheckManager.check(mContext, mDevId);
        } else {
            OTABaseCheckManager.check(mContext, mDevId, new OTABaseCheckManager.ICheckResult() {
                @Override
                public void onSuccess(List<UpgradeInfoBean> upgradeInfoBeans, OTABaseCheckManager.CheckStatusEnum status) {
                    if (status == OTABaseCheckManager.CheckStatusEnum.READY) {
                        MeshOtaUpdateActivity.gotoOTAActivity((Activity) mContext, mDevId, meshId, false);
                    }
                }

                @Override
                public void onError(String errorCode, String errorMsg) {

                }
            });
        }
    }


    @Override
    public void removeDevice() {
        // Loading shows before the request and is hidden in both callbacks; SelfRemove is posted
        // at once, before the outcome is known.
        mView.showLoading();
        TuyaSdk.getEventBus().post(new SelfRemove());
        IResultCallback iResultCallback = new IResultCallback() {
            @Override
            public void onSuccess() {
                // UI work is posted through mHandler so it runs on the handler's thread rather
                // than on the callback's thread.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mView.hideLoading();
                        ToastUtil.shortToast(mContext, R.string.device_has_unbinded);
                        // The device service hears of the removal before message 1013 goes to the
                        // handler.
                        DeviceServiceManager.onDeviceRemoved(mDevId);
                        mHandler.sendEmptyMessage(1013);
                    }
                });
            }

            @Override
            public void onError(String code, String error) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mView.hideLoading();
                        ToastUtil.shortToast(mContext, mContext.getString(R.string.fail) + " " + error);
                    }
                });
            }
        };

        // Virtual devices are removed through the generic device instance. Others are removed
        // through the mesh device built in updateDataTool, keyed by the device id.
        if (deviceBean != null && deviceBean.isVirtual()) {
            TuyaHomeSdk.newDeviceInstance(mDevId).removeDevice(iResultCallback);
        } else {
            blueMeshDevice.removeMeshSubDev(mDevId, iResultCallback);
        }
    }

    @Override
    public void showRemoveShareDialog() {
        // Only the confirm button acts, calling the base presenter's removeShare; cancel does
        // nothing.
        FamilyDialogUtils.showConfirmAndCancelDialog((Activity) mContext, mContext.getString(R.string.ty_simple_confirm_title), mContext.getString(R.string.device_confirm_removeshare),
                mContext.getString(R.string.ty_confirm), mContext.getString(R.string.ty_cancel), new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        removeShare();
                    }

                    @Override
                    public void onCancelClick() {
                    }
                });
    }

    /**
     * 删除确认
     */
    @Override
    public void showRemoveDeviceDialog() {
        // removeDevice runs only after the user confirms; cancel leaves the device untouched.
        FamilyDialogUtils.showConfirmAndCancelDialog((Activity) mContext,
                mContext.getResources().getString(R.string.ty_panel_confirm_unbind_device),
                mContext.getResources().getString(R.string.device_confirm_remove),
                new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        removeDevice();
                    }

                    @Override
                    public void onCancelClick() {
                    }
                });

    }

    @Override
    public void gotoAddGroup() {
        // Reads deviceBean directly, so updateDataTool must have found a bean; the SIG flag picks
        // which group-list screen opens for adding.
        if (deviceBean.isSigMesh()){
            SigMeshGroupListActivity.startAdd(mContext, productId, meshId, category);
        } else {
            MeshGroupListActivity.startAdd(mContext, productId, meshId, category);
        }

    }


    /**
     * Returns true when at least one of the eight local ids 8001 to 8008 is still unused by the
     * mesh's groups. For example, groups with local ids 8001 and 8003 leave six free ids, giving
     * true; only when all eight are taken is the result false. A null or empty group list returns
     * true at once.
     */
    public boolean getEnableGroupId(String meshId) {
        List<GroupBean> blueGroups = TuyaHomeSdk.getDataInstance().getMeshGroupList(meshId);
        if (blueGroups == null || blueGroups.size() == 0) {
            return true;
        } else {
            String[] groupIds = new String[]{"8001", "8002", "8003", "8004", "8005", "8006", "8007", "8008"};
            List<String> groupIdList = new ArrayList<>();
            Collections.addAll(groupIdList, groupIds);
            for (GroupBean group : blueGroups) {
                // Duplicate local ids do no harm: the contains check guards each remove, and an id
                // already removed no longer matches.
                if (groupIdList.contains(group.getLocalId())) {
                    groupIdList.remove(group.getLocalId());
                }
            }
            return groupIdList.size() != 0;
        }
    }

    @Override
    public void showRenameDeviceDialog() {
        FamilyDialogUtils.simpleInputDialog((Activity) mContext, mContext.getString(R.string.rename), "", mName,
                mContext.getString(R.string.cancel), mContext.getString(R.string.save), new FamilyDialogUtils.InputDialogListener() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public boolean onConfirm(String text) {
                        // Length over the resource limit is checked first, then an empty name;
                        // either case posts a 1011 message with the matching string and returns
                        // false without renaming.
                        if (text.length() > mContext.getResources().getInteger(R.integer.change_device_name_limit)) {
                            mHandler.sendMessage(MessageFactory.createMessage(1011, R.string.ty_modify_device_name_length_limit));
                            return false;
                        }
                        if (text.length() == 0) {
                            mHandler.sendMessage(MessageFactory.createMessage(1011, R.string.device_name_is_null));
                            return false;
                        }
                        renameDevice(text);
                        return true;
                    }
                });
    }

    @Override
    public void renameDevice(final String newDevName) {
        // Uses the bean's own device id. On success the new name is toasted, passed to the device
        // service and posted to the handler as a Result under 1012. These callbacks call ToastUtil
        // directly rather than through mHandler.
        blueMeshDevice.renameMeshSubDev(deviceBean.getDevId(), newDevName, new IResultCallback() {
            @Override
            public void onSuccess() {
                ToastUtil.shortToast(mContext, mContext.getString(R.string.success));
                Result r = new Result(newDevName);
                DeviceServiceManager.onDeviceNameChanged(mDevId, newDevName);
                mHandler.sendMessage(MessageFactory.createMessage(1012, r));
            }

            @Override
            public void onError(String code, String error) {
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
        // The base cleanup runs first, then this presenter leaves the SDK event bus.
        TuyaSdk.getEventBus().unregister(this);
    }
}
