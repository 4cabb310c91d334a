/*
 * Runs the screen where the user picks which devices of one mesh network belong to a lighting
 * group. In add mode it creates a new group; in edit mode it changes the members of an existing
 * one. The mode comes from the launching intent: a group id means edit, no id means add. The
 * presenter keeps two live lists, selected and unselected, plus snapshots of both as first loaded.
 * On confirm, the differences between the live lists and the snapshots become the add and delete
 * operations, which the model runs behind a progress dialog before the results go to the handler
 * and the screen closes. A registered device-service listener keeps the lists current when a
 * device is removed elsewhere.
 */
package com.tuya.smart.bluemesh.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshDevice;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.user.api.IQurryDomainCallback;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.base.R;
import com.tuya.smart.bluemesh.activity.MeshGroupListActivity;
import com.tuya.smart.bluemesh.adapter.MeshGroupAddFailListAdapter;
import com.tuya.smart.bluemesh.bean.MeshGroupFailBean;
import com.tuya.smart.bluemesh.callback.IMeshGetEnableGroupCallback;
import com.tuya.smart.bluemesh.callback.IMeshOperateGroupListener;
import com.tuya.smart.bluemesh.model.MeshGroupDeviceListModel;
import com.tuya.sdk.bluemesh.mesh.utils.ParseMeshUtils;
import com.tuya.smart.bluemesh.view.IMeshGroupDeviceListView;
import com.tuya.smart.commonbiz.api.AbsDeviceService;
import com.tuya.smart.commonbiz.api.OnDeviceServiceListener;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.panel.base.action.DeviceServiceManager;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.ITuyaGroup;
import com.tuya.smart.sdk.api.bluemesh.IAddGroupCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.sdk.bean.GroupDeviceBean;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ProgressUtil;
import com.tuya.smart.utils.ToastUtil;
import com.tuya.smart.utils.UIFactory;

import androidx.appcompat.app.AlertDialog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.DeviceEventSender;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import unnamed.MessageFactory;
import unnamed.PanelCloseEvent;

public class MeshGroupDeviceListPresenter extends BasePresenter implements IMeshGroupListPresenter {

    public static final int WHAT_QUERY_DEVICES_FAILURE = 1;

    public static final int WHAT_QUERY_DEVICES_SUCCESS = 2;

    public static final int WHAT_ADD_GROUP_FAILURE = 3;

    public static final int WHAT_ADD_GROUP_SUCCESS = 4;

    public static final int WHAT_EDIT_DEVICE_FAILURE = 5;

    public static final int WHAT_EDIT_DEVICE_SUCCESS = 6;

    public static final int WHAT_DELETE_DEVICE_SUCCESS = 8;

    public static final String MESH_HELP_URL = "https://faq.example/faq/mesh2";

    /**
     * Mesh-wide SDK handle built from meshId during intent parsing; createMeshGroup uses it to
     * create a group, and onDestroy releases it.
     */
    protected ITuyaBlueMeshDevice blueMeshDevice;

    /**
     * Stays null until loadGroupData finds the group or createMeshGroup succeeds, so operations
     * that need it go through checkGroupInit first.
     */
    protected ITuyaGroup tuyaGroup;

    protected Activity mActivity;

    protected IMeshGroupDeviceListView mView;

    protected GroupBean groupBean;

    protected String meshId;

    protected String mainVenderId;

    protected MeshGroupDeviceListModel model;
    // 1: add group, 2: edit group
    protected int mode = 0;
    /**
     * Holds the intent's group id in edit mode; in add mode it keeps the default 0 until
     * createMeshGroup stores the id the SDK returns.
     */
    protected long groupId;

    /**
     * Live partition of candidate devices; onClickSelect moves devices between this list and
     * selectedDevices, and refreshDeviceViews always sends both lists to the view.
     */
    protected ArrayList<DeviceBean> unselectedDevices = new ArrayList<>();

    protected ArrayList<DeviceBean> selectedDevices = new ArrayList<>();

    /**
     * Snapshots taken when the device lists are first loaded; getAddDevice and getDeleteDevice
     * diff the live lists against them, so they must not change while the user edits.
     */
    protected ArrayList<DeviceBean> originalUnselectedDevices = new ArrayList();

    protected ArrayList<DeviceBean> originalSelectedDevices = new ArrayList();

    /**
     * In edit mode this comes from the group bean; in add mode it starts as the default name from
     * buildGroupName, pre-fills the name dialog and is then replaced by the name the user
     * confirms.
     */
    protected String groupName;

    private ITuyaHome home;
    private AbsDeviceService deviceService;
    /**
     * Only device removal is handled; every other callback is left empty on purpose.
     */
    private OnDeviceServiceListener deviceServiceListener = new OnDeviceServiceListener() {
        @Override
        public void onGroupAdd(long groupId) {

        }

        @Override
        public void onGroupNameChanged(long id, String groupName) {

        }

        @Override
        public void onGroupDissolved(long id) {

        }

        @Override
        public void onDeviceAdd(String devId) {

        }

        @Override
        public void onDeviceRemoved(String devId) {
            // Looks for the removed device in selectedDevices first and only then in
            // unselectedDevices, so a device found in both lists is matched from the selected one.
            DeviceBean deviceBean = null;
            if (selectedDevices != null && !selectedDevices.isEmpty()) {
                for (DeviceBean oriDeviceBean : selectedDevices) {
                    if (TextUtils.equals(devId, oriDeviceBean.getDevId())) {
                        deviceBean = oriDeviceBean;
                        break;
                    }
                }
            }
            if (deviceBean == null && unselectedDevices != null && !unselectedDevices.isEmpty()) {
                for (DeviceBean oriDeviceBean : unselectedDevices) {
                    if (TextUtils.equals(devId, oriDeviceBean.getDevId())) {
                        deviceBean = oriDeviceBean;
                        break;
                    }
                }
            }
            if (deviceBean != null) {
                // when delete or remove devices, refresh ui
                if (mode == 1) {
                    // In add mode the lists come from the local mesh cache, so the device is
                    // simply dropped from every list it can be in and the view is redrawn.
                    // originalSelectedDevices is always empty in this mode.
                    selectedDevices.remove(deviceBean);
                    unselectedDevices.remove(deviceBean);
                    originalUnselectedDevices.remove(deviceBean);
                    refreshDeviceViews();
                } else {
                    // In edit mode the membership is rebuilt from the server, which also resets
                    // both snapshots and so discards unsaved edits.
                    queryDevicesByGroupId();
                }
            }
        }

        @Override
        public void onDeviceNameChanged(String devId, String devName) {

        }

        @Override
        public void onShareDeviceChanged(List<DeviceBean> deviceBeans) {

        }

        @Override
        public void onShareFamilyRemoved() {

        }

        @Override
        public void onShareGroupChanged(List<GroupBean> groupBeans) {

        }
    };

    /**
     * The order of calls matters: initIntentParams sets mode, meshId and groupId, and getData
     * reads them to decide what to load.
     */
    public MeshGroupDeviceListPresenter(MeshGroupListActivity activity, IMeshGroupDeviceListView view) {
        this.mActivity = activity;
        this.mView = view;
        initModel();
        initIntentParams();
        getData();
    }

    protected void initModel() {
        this.model = new MeshGroupDeviceListModel(this.mActivity);
    }

    protected void initIntentParams() {
        // Uses -1 as the "no group" sentinel. The id can arrive as a long extra or as a decimal
        // string extra; a non-numeric string makes Long.parseLong throw.
        long groupId = mActivity.getIntent().getLongExtra("groupId", -1L);
        if (groupId == -1L) {
            String groupIdString = mActivity.getIntent().getStringExtra("groupId");
            if (groupIdString != null && !groupIdString.isEmpty()) {
                groupId = Long.parseLong(groupIdString);
            }
        }
        // Builds the home for the current family's home id; queryDevicesByGroupId later asks it
        // for the group's candidate devices.
        this.home = TuyaHomeSdk.newHomeInstance(MicroContext.<AbsFamilyService>findServiceByInterface(AbsFamilyService.class.getName()).getCurrentHomeId());
        deviceService = MicroServiceManager.getInstance().findServiceByInterface(AbsDeviceService.class.getName());
        if (deviceService != null) {
            deviceService.registerDeviceServiceListener(deviceServiceListener);
        }
        L.d("GroupDeviceListPresenter", "groupId=" + groupId);

        // Vendor id passed in the intent is reduced to its main vendor id; isSameVendor compares
        // against this, and createMeshGroup passes it to the SDK.
        if (mActivity.getIntent().getStringExtra("extra_vendor_id") != null) {
            this.mainVenderId = ParseMeshUtils.getDeviceMainVenderId(mActivity.getIntent().getStringExtra("extra_vendor_id"));
        }

        this.meshId = mActivity.getIntent().getStringExtra("meshId");

        // Created in both modes, although only the add path calls addGroup on it.
        blueMeshDevice = newBlueMeshDevice(meshId);

        // Any id other than -1 switches to edit mode, where the existing group's category and name
        // replace the intent values.
        if (groupId != -1L) {
            this.groupId = groupId;
            // edit mode
            mode = 2;
            groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(this.groupId);
            if (groupBean != null) {
                // The group's category takes priority over the vendor id from the intent, so edit
                // mode filters by the group's own vendor.
                if (groupBean.getCategory() != null) {
                    this.mainVenderId = ParseMeshUtils.getDeviceMainVenderId(groupBean.getCategory());
                }
                this.groupName = groupBean.getName();
            }
        } else {
            // add mode
            mode = 1;
        }
    }


    /**
     * Add mode reads the local mesh cache synchronously; edit mode queries the server for the
     * group's membership.
     */
    public void getData() {
        if (mode == 1) {
            loadMeshDevices();
        } else {
            loadGroupData();
        }
    }

    private void loadGroupData() {
        // Re-reads the bean already fetched during intent parsing; if the group is missing
        // locally, only a toast is shown and the lists stay empty.
        groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(this.groupId);
        if (groupBean != null) {
            tuyaGroup = newBlueMeshGroup(groupId);
            ProgressUtils.showLoadingViewFullPage(mActivity);
            queryDevicesByGroupId();
        } else {
            ToastUtil.shortToast(mActivity, "group init fail");
        }

    }

    protected void loadMeshDevices() {
        // Only devices whose main vendor id matches the group's vendor are offered. All of them
        // start unselected, and selectedDevices and its snapshot stay empty in this mode.
        unselectedDevices.clear();
        List<DeviceBean> deviceBeans = TuyaHomeSdk.getDataInstance().getMeshDeviceList(meshId);
        for (DeviceBean deviceBean : deviceBeans) {
            if (!isSameVendor(deviceBean)) {
                continue;
            }
            unselectedDevices.add(deviceBean);
            originalUnselectedDevices.add(deviceBean);
        }
        // The refresh is routed through the handler, which runs refreshDeviceViews from
        // handleMessage instead of here.
        mHandler.sendMessage(MessageFactory.createMessage(WHAT_QUERY_DEVICES_SUCCESS, unselectedDevices));
    }

    /**
     * TextUtils.equals treats two nulls as equal, so when mainVenderId is null only devices whose
     * main vendor id is also null pass.
     */
    protected boolean isSameVendor(DeviceBean deviceBean) {
        return TextUtils.equals(ParseMeshUtils.getDeviceMainVenderId(deviceBean.getCategory()), mainVenderId);
    }

    public void queryDevicesByGroupId() {
        // Clearing before the request means the view never combines old and new membership. On
        // error or an empty result the lists stay empty and the view is not redrawn.
        unselectedDevices.clear();
        selectedDevices.clear();
        originalSelectedDevices.clear();
        originalUnselectedDevices.clear();
        this.home.queryLightingDeviceListToAddGroup(groupId
                , new ITuyaResultCallback<List<GroupDeviceBean>>() {
                    @Override
                    public void onSuccess(List<GroupDeviceBean> result) {
                        ProgressUtils.hideLoadingViewFullPage();
                        if (result != null && !result.isEmpty()) {
                            // The lists are cleared again inside the callback because
                            // onDeviceRemoved or user clicks can change them while the request is
                            // in flight.
                            selectedDevices.clear();
                            unselectedDevices.clear();
                            originalSelectedDevices.clear();
                            originalUnselectedDevices.clear();
                            for (GroupDeviceBean groupDevice : result) {
                                // The server marks current members as checked: checked devices go
                                // to selected, the rest to unselected.
                                if (groupDevice.isChecked()) {
                                    selectedDevices.add(groupDevice.getDeviceBean());
                                } else {
                                    unselectedDevices.add(groupDevice.getDeviceBean());
                                }
                            }
                            // The snapshots are copied after partitioning, so at this point
                            // getAddDevice and getDeleteDevice both return empty lists.
                            originalSelectedDevices.addAll(selectedDevices);
                            originalUnselectedDevices.addAll(unselectedDevices);
                            refreshDeviceViews();
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        ProgressUtils.hideLoadingViewFullPage();
                        ToastUtil.showToast(mActivity, errorMessage);
                    }
                });
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case WHAT_QUERY_DEVICES_FAILURE:
                ToastUtil.showToast(mActivity, ((Result) message.obj).getError());
                break;
            case WHAT_QUERY_DEVICES_SUCCESS:
                refreshDeviceViews();
                break;
            case WHAT_ADD_GROUP_FAILURE:
                ToastUtil.showToast(mActivity, ((Result) message.obj).getError());
                break;
            case WHAT_ADD_GROUP_SUCCESS:
                ToastUtil.showToast(mActivity, mActivity.getString(com.tuya.smart.bluemesh.R.string.success));
                // Notifies the device service of the group for both modes, because
                // showOperateSuccessDialog sends this code after edits as well as after creation.
                DeviceServiceManager.onGroupAdd((Long) message.obj);
                mView.finishActivity();
                // Only a newly created group closes the previous screen and jumps to the group's
                // page; an edit just closes this screen.
                if (mode == 1) {
                    DeviceEventSender.closeBeforeActivity();
                    DeviceEventSender.sendJumpToGroupPage((Long) message.obj);
                }
                break;
            case WHAT_EDIT_DEVICE_FAILURE:
                ToastUtil.showToast(mActivity, ((Result) message.obj).getError());
                break;
            case WHAT_EDIT_DEVICE_SUCCESS:
                ToastUtil.showToast(mActivity, mActivity.getString(com.tuya.smart.bluemesh.R.string.success));
                mView.finishActivity();
                break;
            case WHAT_DELETE_DEVICE_SUCCESS:
                L.e("GroupDeviceListPresenter", "WHAT_DELETE_DEVICE_SUCCESS ");
                ToastUtil.showToast(mActivity, mActivity.getString(com.tuya.smart.bluemesh.R.string.success));
                mView.finishActivity();
                // Dismissing a group in edit mode also closes the previous screen and posts a
                // PanelCloseEvent on the SDK event bus.
                if (mode == 2) {
                    DeviceEventSender.closeBeforeActivity();
                    TuyaSdk.getEventBus().post(new PanelCloseEvent());
                }
                break;
        }
        return super.handleMessage(message);
    }

    /**
     * The view always gets the current selected and unselected lists together, followed by a
     * load-finished signal.
     */
    private void refreshDeviceViews() {
        mView.updateAddDeviceList(selectedDevices, unselectedDevices);
        mView.loadFinish();
    }

    public void showInputNameDialog(final String localId) {
        // groupName holds the default from buildGroupName at this point, so the dialog opens
        // pre-filled with it.
        String title = groupName;
        FamilyDialogUtils.simpleInputDialog(mActivity,
                mActivity.getString(com.tuya.smart.bluemesh.R.string.group_rename_dialog_title),
                "",
                title,
                mActivity.getString(com.tuya.smart.bluemesh.R.string.ty_cancel),
                mActivity.getString(com.tuya.smart.bluemesh.R.string.ty_confirm),
                new FamilyDialogUtils.InputDialogListener() {
                    @Override
                    public boolean onConfirm(String inputContent) {
                        boolean result = false;
                        // Accepts names of 1 to 25 characters. Only a valid name starts group
                        // creation and makes onConfirm return true.
                        if (TextUtils.isEmpty(inputContent)) {
                            ToastUtil.shortToast(mActivity, com.tuya.smart.bluemesh.R.string.group_add_name_empty);
                        } else if (inputContent.length() > 25) {
                            ToastUtil.shortToast(mActivity, "Group name is to long");
                        } else {
                            createMeshGroup(inputContent, localId);
                            result = true;
                        }
                        return result;
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * The instance is always built from the presenter's meshId field.
     */
    protected ITuyaBlueMeshDevice newBlueMeshDevice(String devId) {
        return TuyaHomeSdk.newBlueMeshDeviceInstance(meshId);
    }

    /**
     * The instance is built from the groupId field, so callers must store the new id in that field
     * before calling.
     */
    protected ITuyaGroup newBlueMeshGroup(long groupKey) {
        return TuyaHomeSdk.newBlueMeshGroupInstance(groupId);
    }

    /**
     * Creates the group on the mesh with the chosen name, vendor and local id. On success,
     * operateDevice adds every selected device because the snapshots are empty in add mode. On
     * error only a toast is shown and nothing is retried.
     */
    public void createMeshGroup(final String groupName, final String localId) {
        ITuyaBlueMeshDevice iTuyaBlueMeshDevice = blueMeshDevice;
        L.e("GroupDeviceListPresenter", "createMeshGroup  localId:" + localId);
        iTuyaBlueMeshDevice.addGroup(groupName, mainVenderId, localId, new IAddGroupCallback() {
            @Override
            public void onSuccess(long groupId) {
                L.d("GroupDeviceListPresenter", "addMeshDevicetoGroup onSuccess ");
                // groupId is stored before newBlueMeshGroup runs, because that method reads the
                // field and not its argument.
                MeshGroupDeviceListPresenter.this.groupId = groupId;
                groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(MeshGroupDeviceListPresenter.this.groupId);
                tuyaGroup = newBlueMeshGroup(groupId);
                MeshGroupDeviceListPresenter.this.groupName = groupName;
                operateDevice();
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                L.e("GroupDeviceListPresenter", "addMeshDevicetoGroup error " + errorCode + "  " + errorMessage);
                ToastUtil.showToast(mActivity, mActivity.getString(com.tuya.smart.bluemesh.R.string.ty_ez_status_failed_android));
            }
        });
    }

    /**
     * On success the handler gets WHAT_DELETE_DEVICE_SUCCESS; on failure the error is only logged
     * and the screen stays open.
     */
    public void dismissGroup() {
        if (!checkGroupInit()) return;
        this.tuyaGroup.lightingDismissGroup(new ITuyaResultCallback<Map>() {
            @Override
            public void onSuccess(Map map) {
                L.d("GroupDeviceListPresenter", "dismissGroup success ");
                mHandler.sendEmptyMessage(WHAT_DELETE_DEVICE_SUCCESS);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                L.e("GroupDeviceListPresenter", "dismissGroup fail " + errorCode + "  " + errorMessage);
            }
        });
    }

    /**
     * Shows a toast and returns false while tuyaGroup is still null.
     */
    public boolean checkGroupInit() {
        if (tuyaGroup != null) {
            return true;
        }
        ToastUtil.shortToast(mActivity, "group init fail");
        return false;
    }

    /**
     * Membership is not checked: the device is appended to unselectedDevices even if remove found
     * nothing, so the caller must pass a device that is currently selected.
     */
    public void removeDeviceToMeshGroup(DeviceBean deviceBean) {
        selectedDevices.remove(deviceBean);
        unselectedDevices.add(deviceBean);
        refreshDeviceViews();
    }

    /**
     * Like removeDeviceToMeshGroup, this expects a device that is currently in unselectedDevices.
     */
    public void addDeviceToMeshGroup(DeviceBean deviceBean) {
        L.e("GroupDeviceListPresenter", "addDeviceToMeshGroup  getDevId\uff1a" + deviceBean.getDevId());
        unselectedDevices.remove(deviceBean);
        selectedDevices.add(deviceBean);
        refreshDeviceViews();
    }

    /**
     * localId is read as hex, and values above 0x8000 get their offset appended. For example,
     * "8003" is 32771, which minus 0x8000 gives 3, so the name is the flag text plus 3. Values of
     * "8000" or lower give the flag text alone, and a non-hex string makes parseInt throw.
     */
    protected String buildGroupName(String localId) {
        int groupId = Integer.parseInt(localId, 16);
        int number = groupId - 0x8000;
        if (number > 0) {
            return mActivity.getString(com.tuya.smart.bluemesh.R.string.group_item_flag) + number;
        }
        return mActivity.getString(com.tuya.smart.bluemesh.R.string.group_item_flag);
    }

    @Override
    public void doConfirm() {
        // A group with no members is never created or saved.
        if (selectedDevices.isEmpty()) {
            ToastUtil.shortToast(mActivity, R.string.group_add_no_devices_selected);
            return;
        }

        if (mode == 1) {
            ProgressUtil.showLoading(mActivity, mActivity.getString(com.tuya.smart.bluemesh.R.string.loading));
            // Add mode first asks the model for a free local group id; the name dialog and group
            // creation only happen after that succeeds.
            model.getEnableGroupId(meshId, new IMeshGetEnableGroupCallback() {
                @Override
                public void onSuccess(final String localId) {
                    L.d("GroupDeviceListPresenter", "request localId " + localId);
                    ProgressUtil.hideLoading();
                    groupName = buildGroupName(localId);
                    // Hands showInputNameDialog to the Android main thread, since it builds a
                    // dialog and this callback is not guaranteed to run there.
                    Observable.just(1)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<Integer>() {
                                @Override
                                public void accept(Integer integer) throws Exception {
                                    showInputNameDialog(localId);
                                }
                            });
                }

                @Override
                public void onFail(String errorMsg) {
                    L.d("GroupDeviceListPresenter", "request localId fail:" + errorMsg);
                    ProgressUtil.hideLoading();
                    ToastUtil.shortToast(mActivity, errorMsg);
                }
            });
        } else if (!getAddDevice().isEmpty() || !getDeleteDevice().isEmpty()) {
            // In edit mode, operateDevice runs only if the selection differs from the snapshot.
            operateDevice();
        } else {
            // Nothing changed, so nothing is sent and the screen just closes.
            mView.finishActivity();
        }

    }

    /**
     * Runs all membership changes in one batch behind a progress dialog that shows how many are
     * done. operateFinish picks the success path or the failure list, then closes the dialog.
     */
    public void operateDevice() {
        final ArrayList<DeviceBean> addDevices = getAddDevice();
        final ArrayList<DeviceBean> deleteDevices = getDeleteDevice();
        // The total is fixed into the format, and only %s changes as progress comes in. With 2
        // additions and 1 deletion the text starts as "0/3" followed by two spaces and the tip.
        final String tipFormat = "%s/" + (addDevices.size() + deleteDevices.size()) + "  " + mActivity.getString(com.tuya.smart.bluemesh.R.string.ty_mesh_ble_add_group_tip);
        final Dialog dialog = new Dialog(mActivity, R.style.TY_Progress_Dialog);
        dialog.setContentView(com.tuya.smart.bluemesh.R.layout.bluemesh_dialog_progress);
        final TextView messageView = (TextView) dialog.findViewById(R.id.progress_dialog_message);
        messageView.setText(String.format(tipFormat, "0"));
        // The dialog can be closed with the back key but not by touching outside it.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // The model call starts 1000 ms after the dialog is shown.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                model.operateDevice(tuyaGroup, addDevices, deleteDevices, new IMeshOperateGroupListener() {
                    @Override
                    public void operateSuccess(DeviceBean deviceBean, final int count) {
                        L.d("GroupDeviceListPresenter", "operateSuccess bean:" + deviceBean.getName() + "success " + count);
                        // Progress callbacks post through mHandler so the TextView is updated on
                        // the handler's thread; success and failure both show the count the model
                        // reports.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                messageView.setText(String.format(tipFormat, "" + count));
                            }
                        });
                    }

                    @Override
                    public void operateFinish(final ArrayList<MeshGroupFailBean> failList) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // A null or empty failure list counts as full success and is
                                // reported through WHAT_ADD_GROUP_SUCCESS in both modes.
                                if (failList == null || failList.isEmpty()) {//When there is no failure
                                    showOperateSuccessDialog();
                                } else {
                                    showOperateFaileDialog(failList, ((addDevices.size() + deleteDevices.size())));
                                }
                                if (failList != null) {
                                    for (MeshGroupFailBean bean : failList) {
                                        L.e("GroupDeviceListPresenter", "opera}teFinish fail:" + bean.getName());
                                    }
                                }
                                dialog.cancel();
                            }
                        });
                    }

                    @Override
                    public void operateFail(DeviceBean deviceBean, final int count) {
                        L.d("GroupDeviceListPresenter", "operateFail bean:" + deviceBean.getName() + "success " + count);
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                messageView.setText(String.format(tipFormat, "" + count));
                            }
                        });
                    }
                });
            }
        }, 1000);
    }

    /**
     * Despite its name, this method only queues WHAT_ADD_GROUP_SUCCESS with the current groupId;
     * handleMessage shows the toast and closes the screen.
     */
    public void showOperateSuccessDialog() {
        mHandler.sendMessage(MessageFactory.createMessage(WHAT_ADD_GROUP_SUCCESS, Long.valueOf(groupId)));
    }

    /**
     * count is the total number of attempted operations. Comparing it with the failure list size
     * tells the confirm handler whether every operation failed.
     */
    public void showOperateFaileDialog(final ArrayList<MeshGroupFailBean> failList, final int count) {
        MeshGroupAddFailListAdapter adapter = new MeshGroupAddFailListAdapter(mActivity);
        adapter.setData(failList);
        View root = LayoutInflater.from(mActivity).inflate(com.tuya.smart.bluemesh.R.layout.bluemesh_dialog_custom_list, null);
        RecyclerView recyclerView = (RecyclerView) root.findViewById(com.tuya.smart.bluemesh.R.id.dialog_simple_listview);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        FamilyDialogUtils.showCustomDialog(mActivity, mActivity.getString(com.tuya.smart.bluemesh.R.string.ty_mesh_ble_group_list_failure), "",
                mActivity.getString(com.tuya.smart.bluemesh.R.string.ty_alert_confirm), "", false, root, new BooleanConfirmAndCancelListener() {

                    @Override
                    public boolean onConfirm(Object obj) {
                        if (mode == 1) {
                            //all operation fail
                            if (failList.size() == count) {
                                // In add mode, when every operation failed, the group was still
                                // created, so it is announced and the previous screen is closed,
                                // but there is no jump to the group's page.
                                DeviceServiceManager.onGroupAdd(groupId);
                                mView.finishActivity();
                                DeviceEventSender.closeBeforeActivity();
                            } else {
                                // A partial failure in add mode takes the same path as full
                                // success.
                                mHandler.sendMessage(MessageFactory.createMessage(WHAT_ADD_GROUP_SUCCESS, Long.valueOf(groupId)));
                            }
                        } else {
                            mView.finishActivity();
                        }
                        return false;
                    }

                    @Override
                    public boolean onCancel(Object obj) {
                        return false;
                    }
                });
    }

    /**
     * Set difference that uses DeviceBean equality through contains. For example, with snapshot
     * {A,B} and selection {B,C}, this returns {C}. In add mode the snapshot is empty, so every
     * selected device is returned.
     */
    public ArrayList<DeviceBean> getAddDevice() {
        ArrayList<DeviceBean> list = new ArrayList<>();
        for (DeviceBean bean : selectedDevices) {
            if (!originalSelectedDevices.contains(bean)) {
                list.add(bean);
            }
        }
        L.e("GroupDeviceListPresenter", "getAddDevice:" + list.size());
        return list;
    }

    /**
     * The reverse difference: with snapshot {A,B} and selection {B,C}, this returns {A}.
     */
    public ArrayList<DeviceBean> getDeleteDevice() {
        ArrayList<DeviceBean> list = new ArrayList<>();
        for (DeviceBean bean : originalSelectedDevices) {
            if (!selectedDevices.contains(bean)) {
                list.add(bean);
            }
        }
        L.e("GroupDeviceListPresenter", "getDeleteDevice:" + list.size());
        return list;
    }

    /**
     * Returns true as soon as any device in the mesh cache is reachable locally; a null or empty
     * list returns false.
     */
    public boolean checkIsLocalOnline() {
        List<DeviceBean> list = TuyaHomeSdk.getDataInstance().getMeshDeviceList(meshId);
        if (list == null || list.isEmpty()) return false;
        for (DeviceBean deviceBean : list) {
            if (deviceBean.getIsLocalOnline()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void doBack() {
        if (selectedDevices.isEmpty()) {
            if (mode == 1) {
                mView.finishActivity();
            } else {
                mView.finishActivity();
            }
        } else if (!getAddDevice().isEmpty()) {
            mView.finishActivity();
        } else if (!getDeleteDevice().isEmpty()) {
            mView.finishActivity();
        } else {
            mView.finishActivity();
        }
    }

    @Override
    public void onDestroy() {
        if (blueMeshDevice != null) {
            blueMeshDevice.onDestroy();
        }
        if (tuyaGroup != null) {
            tuyaGroup.onDestroy();
        }
        if (deviceService != null) {
            deviceService.unregisterDeviceServiceListener(deviceServiceListener);
        }
    }

    @Override
    public void onClickSelect(int action, DeviceBean deviceBean) {
        // Offline devices cannot be moved, so a help prompt is shown instead. For an online
        // device, action 1 removes it from the selection and any other value adds it.
        if (!deviceBean.getIsOnline()) {
            showHelpPageDialog();
        } else if (action == 1) {
            removeDeviceToMeshGroup(deviceBean);
        } else {
            addDeviceToMeshGroup(deviceBean);
        }
    }

    /**
     * In this dialog it is the cancel callback, not the confirm one, that opens the help page.
     */
    public void showHelpPageDialog() {
        FamilyDialogUtils.showConfirmAndCancelDialog(mActivity,
                mActivity.getString(com.tuya.smart.bluemesh.R.string.ty_simple_confirm_title),
                mActivity.getString(com.tuya.smart.bluemesh.R.string.ty_mesh_ble_group_unadmin),
                mActivity.getString(com.tuya.smart.bluemesh.R.string.cancel_tip),
                mActivity.getString(com.tuya.smart.bluemesh.R.string.ty_mesh_ble_open_help),
                new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {

                    }

                    @Override
                    public void onCancelClick() {
                        openHelpPage();
                    }
                });
    }

    private void openHelpPage() {
        ProgressUtils.showLoadingViewFullPage(mActivity);
        // Resolves the help page address from the "faq" biz code and "mesh2" key, then routes to
        // it. The full-page loading view is hidden on both success and error.
        TuyaHomeSdk.getUserInstance().queryDomainByBizCodeAndKey("faq", "mesh2", new IQurryDomainCallback() {
            @Override
            public void onSuccess(String domainUrl) {
                ProgressUtils.hideLoadingViewFullPage();
                Bundle bundle = new Bundle();
                bundle.putString("Title", mActivity.getString(com.tuya.smart.bluemesh.R.string.ty_mesh_ble_user_help_title));
                UrlRouter.execute(mActivity, domainUrl);
            }

            @Override
            public void onError(String code, String error) {
                ProgressUtils.hideLoadingViewFullPage();
                ToastUtil.shortToast(mActivity, error);
            }
        });
    }

    public void showSaveDialog() {
        // Choice 0 saves through doConfirm, so the same empty-selection check and mode branching
        // apply; choice 1 discards edits and closes; cancel does nothing.
        FamilyDialogUtils.centerChooseDialog(mActivity,
                mActivity.getString(com.tuya.smart.bluemesh.R.string.ty_mesh_ble_group_list_save), "",
                new String[]{mActivity.getString(com.tuya.smart.bluemesh.R.string.save),
                        mActivity.getString(com.tuya.smart.bluemesh.R.string.ty_mesh_ble_discard)},
                mActivity.getString(com.tuya.smart.bluemesh.R.string.cancel),
                new FamilyDialogUtils.SingleChooseListener() {
                    @Override
                    public void onChoose(int position) {
                        if (position == 0) {
                            doConfirm();
                        } else if (position == 1) {
                            mView.finishActivity();
                        }
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
    }

    public static void simpleKnownDialog(Context context, CharSequence message) {
        // Static helper that shows a non-cancelable alert with one button and no click listener.
        AlertDialog.Builder alertDialog = UIFactory.buildAlertDialog(context);
        alertDialog.setPositiveButton(R.string.cancel_tip, null);
        alertDialog.setTitle(context.getString(R.string.ty_simple_confirm_title));
        alertDialog.setMessage(message);
        alertDialog.setCancelable(false);
        alertDialog.create().show();
    }
}
