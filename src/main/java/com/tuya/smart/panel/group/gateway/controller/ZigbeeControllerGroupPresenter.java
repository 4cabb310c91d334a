/*
 * Drives a screen that edits which Zigbee devices belong to the group of one controller device on
 * a gateway. initData resolves the mesh id and asks the model for candidate devices. The answers
 * arrive as handler messages in handleMessage, which fills the list view with online devices
 * first. On save, the checked ids are compared with those checked at load time. Removals are sent
 * first and additions follow the removal answer; only when neither step reports failures is the
 * full list saved through the model, which closes the screen. Failures instead open a result
 * screen, and onActivityResult then saves the adjusted selection.
 */
package com.tuya.smart.panel.group.gateway.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.sdk.device.utils.TransformJavaBean;
import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.device.bean.GroupDeviceRespBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.event.ZigbeeConfigData;
import com.tuya.smart.panel.group.activity.AddGroupDeviceResultActivity;
import com.tuya.smart.panel.group.bean.GroupDeviceDetailBean;
import com.tuya.smart.panel.group.view.IGroupDeviceListView;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupDeviceBean;
import com.tuya.smart.sdk.bean.ZigbeeGroupCreateResultBean;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityNavigator;

public class ZigbeeControllerGroupPresenter extends BasePresenter {
    /**
     * Request code used when showResult starts the failure result screen.
     */
    public static final int BACK_FROM_RESULT_CODE = 0xc0;
    private Context context;
    private IGroupDeviceListView view;
    private IZigbeeControllerGroupModel model;
    private String devId;
    private String meshId;
    private String gwId;
    /**
     * Stays -1 when the family service cannot be found in the constructor.
     */
    private long homeId = -1;
    private String categoryId;
    /**
     * Ids checked in the view at the last save; getCheckedDevIds refills it and onActivityResult
     * edits it before the final save.
     */
    private List<String> selectedDevIds = new ArrayList<>();
    private List<String> devIdsToDelete = new ArrayList<>();
    private List<String> devIdsToAdd = new ArrayList<>();
    /**
     * Ids already checked when the list was loaded, excluding the controller itself; the baseline
     * for the add/remove comparison.
     */
    private List<String> originalDevIds = new ArrayList<>();
    /**
     * True when the loaded list marked the controller device itself as checked; it is never reset
     * to false.
     */
    private boolean selfChecked;
    /**
     * Per-save outcome lists, cleared at the start of each save and read by showResult and
     * onActivityResult.
     */
    private List<String> addSuccessDevIds = new ArrayList<>();
    private List<String> addFailDevIds = new ArrayList<>();
    private List<String> delSuccessDevIds = new ArrayList<>();
    private List<String> delFailDevIds = new ArrayList<>();

    public ZigbeeControllerGroupPresenter(Context context, IGroupDeviceListView view) {
        this.context = context;
        this.view = view;
        // The model posts its answers to mHandler, so they come back through handleMessage.
        model = new ZigbeeControllerGroupModel(context, mHandler);
        AbsFamilyService absFamilyService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        if (absFamilyService != null) {
            homeId = absFamilyService.getCurrentHomeId();
        }
    }

    /**
     * Toggles the checked state in place and redraws; nothing is sent until the menu action.
     */
    public void onDeviceClick(GroupDeviceDetailBean bean) {
        bean.setChecked(!bean.isChecked());
        view.refreshList();
    }

    public void onMenuItemClick() {
        List<String> selectedDevIds = getCheckedDevIds();
        // Blocks the save only when nothing is checked and nothing was in the group before, so
        // unchecking every original member is still allowed and empties the group.
        if ((selectedDevIds == null || selectedDevIds.size() == 0) && (originalDevIds == null || originalDevIds.size() == 0)) {
            ToastUtil.shortToast(context, context.getString(R.string.group_add_no_devices_selected));
            return;
        }
        saveGroupDevices(selectedDevIds);
    }

    public void initData(String devId, String gwId, String categoryId) {
        view.loadStart();
        this.devId = devId;
        this.gwId = gwId;
        this.categoryId = categoryId;
        // meshId stays null if the device is not in the local cache, and is still passed to the
        // query.
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(this.devId);
        if (deviceBean != null) {
            this.meshId = deviceBean.getMeshId();
        }
        if (model != null) {
            model.queryZigbeeDeviceListToAddGroup(homeId, this.devId, meshId, this.categoryId);
        }
    }

    /**
     * Re-runs the same query with the values kept from initData, so initData must have run first.
     */
    public void updateData() {
        if (model != null) {
            model.queryZigbeeDeviceListToAddGroup(homeId, devId, meshId, categoryId);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // An add failure only ends loading and shows the error; the final save does not run.
            case ZigbeeControllerGroupModel.WHAT_ADD_ZIGBEE_DEVICE_GROUP_FAILURE:
                view.loadFinish();
                ToastUtil.showToast(context, ((Result) msg.obj).getError());
                break;
            case ZigbeeControllerGroupModel.WHAT_QUERY_ZIGBEE_DEVICE_GROUP_SUCCESS:
                Result listResult = (Result) msg.obj;
                view.loadFinish();
                handleDeviceListResult((ArrayList<GroupDeviceRespBean>) listResult.getObj());
                break;
            case ZigbeeControllerGroupModel.WHAT_DEL_ZIGBEE_DEVICE_GROUP_FAILURE:
                // If the removal call fails while additions are pending, the additions are still
                // sent, the error is not shown and no ids go into delFailDevIds.
                if (devIdsToAdd.size() > 0) {
                    model.addGateWayZigbeeGroup(meshId, gwId, devIdsToAdd);
                } else {
                    view.loadFinish();
                    ToastUtil.showToast(context, ((Result) msg.obj).getError());
                }
                break;
            case ZigbeeControllerGroupModel.WHAT_DEL_ZIGBEE_DEVICE_GROUP_SUCCESS:
                ZigbeeGroupCreateResultBean delGroupResult = (ZigbeeGroupCreateResultBean) ((Result) msg.obj).getObj();
                handleCreateResult(delGroupResult);
                break;
            case ZigbeeControllerGroupModel.WHAT_QUERY_ZIGBEE_DEVICE_GROUP_FAILURE: {
                Result queryError = (Result) msg.obj;
                ToastUtil.showToast(context, queryError.getError());
                view.loadFinish();
                break;
            }
            case ZigbeeControllerGroupModel.WHAT_ADD_ZIGBEE_DEVICE_GROUP_SUCCESS:
                ZigbeeGroupCreateResultBean addGroupResult = (ZigbeeGroupCreateResultBean) ((Result) msg.obj).getObj();
                view.loadFinish();
                handleGroupResult(addGroupResult);
                break;
            case ZigbeeControllerGroupModel.WHAT_SAVE_ZIGBEE_DEVICE_GROUP_FAILURE:
                Result error = (Result) msg.obj;
                ToastUtil.showToast(context, error.getError());
                break;
            case ZigbeeControllerGroupModel.WHAT_SAVE_ZIGBEE_DEVICE_GROUP_SUCCESS:
                view.finishActivity();
                TuyaSmartSdk.getEventBus().post(new ZigbeeConfigData());
                break;
        }
        // Every message is still passed on to the base presenter.
        return super.handleMessage(msg);
    }

    private void handleCreateResult(ZigbeeGroupCreateResultBean createResult) {
        if (createResult != null) {
            // The lists were emptied when the save started, so they hold this result alone.
            if (createResult.getSuccess() != null && createResult.getSuccess().size() > 0) {
                delSuccessDevIds.addAll(createResult.getSuccess());
            }
            if (createResult.getFailure() != null && createResult.getFailure().size() > 0) {
                delFailDevIds.addAll(createResult.getFailure());
            }
        }
        // Additions are sent only after the removal answer, so the two gateway calls run one after
        // the other; with none pending, the outcome is shown now.
        if (devIdsToAdd.size() > 0) {
            if (model != null)
                model.addGateWayZigbeeGroup(meshId, gwId, devIdsToAdd);
        } else {
            view.loadFinish();
            showResult();
        }
    }

    private void handleDeviceListResult(ArrayList<GroupDeviceRespBean> groupDeviceRespBeans) {
        // A null list leaves the view and the baseline as they were.
        if (groupDeviceRespBeans == null) return;
        originalDevIds.clear();
        List<GroupDeviceBean> deviceDetails = new ArrayList<>();
        for (GroupDeviceRespBean respBean : groupDeviceRespBeans) {
            GroupDeviceBean groupDevice = TransformJavaBean.toGroupDeviceBean(respBean);
            if (groupDevice != null) {
                // A device counts as online only when both its gateway and the device itself
                // report online.
                if (respBean.isGwOnline()) {
                    groupDevice.setOnline(respBean.isDevOnline());
                } else {
                    groupDevice.setOnline(false);
                }
                // The controller device is left out of the list; its checked flag only sets
                // selfChecked.
                if (!TextUtils.equals(respBean.getDevId(), devId)) {
                    deviceDetails.add(groupDevice);
                    if (groupDevice.isChecked())
                        originalDevIds.add(groupDevice.getDeviceBean().getDevId());
                } else {
                    if (respBean.isChecked())
                        selfChecked = true;
                }
            }
        }
        showDeviceList(deviceDetails);
    }

    private void showDeviceList(List<GroupDeviceBean> deviceDetails) {
        List<GroupDeviceDetailBean> viewDatas = new ArrayList<>();
        List<GroupDeviceDetailBean> onlineDevices = new ArrayList<>();
        List<GroupDeviceDetailBean> offlineDevices = new ArrayList<>();
        if (deviceDetails != null && deviceDetails.size() > 0) {
            // If the home cannot be loaded, an empty list is shown.
            HomeBean homeBean = TuyaHomeSdk.newHomeInstance(homeId).getHomeBean();
            if (homeBean != null) {
                for (GroupDeviceBean device : deviceDetails) {
                    GroupDeviceDetailBean detailBean = buildDeviceDetail(device, homeBean);
                    if (device.isOnline())
                        onlineDevices.add(detailBean);
                    else
                        offlineDevices.add(detailBean);
                }
                // Online devices come first, then offline ones, each group keeping the order of
                // the response.
                viewDatas.addAll(onlineDevices);
                viewDatas.addAll(offlineDevices);
            }
        }
        view.updateDeviceList(viewDatas);
    }

    private GroupDeviceDetailBean buildDeviceDetail(GroupDeviceBean deviceBean, HomeBean homeBean) {
        GroupDeviceDetailBean detailBean = new GroupDeviceDetailBean();
        detailBean.setChecked(deviceBean.isChecked());
        detailBean.setDeviceBean(deviceBean.getDeviceBean());
        detailBean.setProductId(deviceBean.getProductId());
        detailBean.setBelongHomeName(homeBean.getName());
        detailBean.setOnline(deviceBean.isOnline());
        // The room name stays unset when the device has no room.
        RoomBean roomBean = TuyaHomeSdk.getDataInstance().getDeviceRoomBean(deviceBean.getDeviceBean().getDevId());
        if (roomBean != null) detailBean.setBelongRoomName(roomBean.getName());
        return detailBean;
    }

    private List<String> getCheckedDevIds() {
        // Fills the selectedDevIds field, so the returned list is the same object that showResult
        // and onActivityResult later save.
        selectedDevIds.clear();
        List<GroupDeviceDetailBean> viewDatas = view.getDeviceList();
        for (GroupDeviceDetailBean deviceDetail : viewDatas) {
            if (deviceDetail.isChecked()) {
                selectedDevIds.add(deviceDetail.getDeviceBean().getDevId());
            }
        }
        return selectedDevIds;
    }

    private void saveGroupDevices(List<String> devIds) {
        // Without a gateway id nothing is sent, so no message follows and loading never starts.
        if (TextUtils.isEmpty(gwId)) return;
        // For example, with original {A, B} and checked {B, C}, C is added and A is removed.
        // Each save starts with no pending ids and no results from an earlier save.
        devIdsToAdd.clear();
        devIdsToDelete.clear();
        addSuccessDevIds.clear();
        addFailDevIds.clear();
        delSuccessDevIds.clear();
        delFailDevIds.clear();
        for (String selectedId : devIds) {
            if (!originalDevIds.contains(selectedId))
                devIdsToAdd.add(selectedId);
        }
        for (String originalId : originalDevIds) {
            if (!devIds.contains(originalId))
                devIdsToDelete.add(originalId);
        }
        // If the checked set equals the baseline, neither branch runs and nothing is sent; the
        // screen stays open with no feedback.
        if (devIdsToDelete.size() > 0) {
            view.loadStart();
            model.delGateWayZigbeeGroup(meshId, gwId, devIdsToDelete);
        } else if (devIdsToAdd.size() > 0) {
            // Only in this additions-only branch is the controller itself appended, and only when
            // it was not already in the group.
            if (!selfChecked)
                devIdsToAdd.add(devId);
            view.loadStart();
            model.addGateWayZigbeeGroup(meshId, gwId, devIdsToAdd);
        }
    }

    private void handleGroupResult(ZigbeeGroupCreateResultBean addGroupResult) {
        if (addGroupResult == null) return;
        // The same holds for additions.
        if (addGroupResult.getSuccess() != null && addGroupResult.getSuccess().size() > 0) {
            addSuccessDevIds.addAll(addGroupResult.getSuccess());
        }
        if (addGroupResult.getFailure() != null && addGroupResult.getFailure().size() > 0) {
            addFailDevIds.addAll(addGroupResult.getFailure());
        }
        showResult();
    }

    private void showResult() {
        // A failure in either list leads to the result screen or a dialog; only a run with no
        // failures goes straight to the final save.
        if ((addFailDevIds != null && addFailDevIds.size() > 0) ||
                (delFailDevIds != null && delFailDevIds.size() > 0)) {
            Intent intent = new Intent(context, AddGroupDeviceResultActivity.class);
            if (addFailDevIds != null && addFailDevIds.size() > 0) {
                if (addFailDevIds.contains(devId)) {//添加失败的设备中包含自己，直接提示结果，不跳转Result页面
                    FamilyDialogUtils.showConfirmAndCancelDialog(context, "", context.getString(R.string.group_save_fail),
                            new FamilyDialogUtils.ConfirmListener() {
                                @Override
                                public void onConfirmClick() {
                                }
                            });
                    return;
                } else
                    intent.putStringArrayListExtra("add_group_device_fail_result", (ArrayList<String>) addFailDevIds);
            }
            if (delFailDevIds != null && delFailDevIds.size() > 0) {
                // The failed removals travel to the result screen alongside any failed additions.
                intent.putStringArrayListExtra("del_group_device_fail_result", (ArrayList<String>) delFailDevIds);
            }
            // The context is cast here, so this presenter must be created with an Activity.
            ActivityNavigator.startActivityForResult((Activity) context, intent, BACK_FROM_RESULT_CODE, 3, false);
        } else {
            // The final save sends every checked id, not only the ones that changed.
            saveDevicesToGroup(selectedDevIds);
        }
    }

    private void saveDevicesToGroup(List<String> devIds) {
        // A null list skips the save.
        if (devIds == null) return;
        if (model != null)
            model.saveZigbeeDeviceListToGroup(homeId, devId, devIds, categoryId);
    }

    /**
     * 从结果页返回到当前页面，保存已经操作成功的设备结果，对于操作失败的设备，将其重新选定态
     */
    public void onActivityResult() {
        // Devices whose removal failed are still in the group, so they are put back into the saved
        // list; for example, checked {B, C} with A failing to be removed saves {B, C, A}.
        if (delFailDevIds != null && delFailDevIds.size() > 0) {
            for (String delFailDevId : delFailDevIds)
                selectedDevIds.add(delFailDevId);
        }
        if (addFailDevIds != null && addFailDevIds.size() > 0) {
            if (addFailDevIds.contains(devId)) //如果添加失败的设备中包含自己，直接返回
                return;
            // Devices whose addition failed are taken out, so only devices actually in the group
            // are saved.
            for (String addFailDevId : addFailDevIds)
                if (selectedDevIds.contains(addFailDevId))
                    selectedDevIds.remove(addFailDevId);
        }
        saveDevicesToGroup(selectedDevIds);
    }

    @Override
    public void onDestroy() {
        // Nothing beyond the base presenter's teardown happens here.
        super.onDestroy();

    }
}
