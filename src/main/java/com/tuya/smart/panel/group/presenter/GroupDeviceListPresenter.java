package com.tuya.smart.panel.group.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.AbsDeviceService;
import com.tuya.smart.commonbiz.api.OnDeviceServiceListener;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.action.DeviceServiceManager;
import com.tuya.smart.panel.group.activity.AddGroupDeviceResultActivity;
import com.tuya.smart.panel.group.activity.GroupDeviceListActivity;
import com.tuya.smart.panel.group.bean.GroupDeviceDetailBean;
import com.tuya.smart.panel.group.view.IGroupDeviceListView;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaZigbeeGroup;
import com.tuya.smart.sdk.bean.CloudZigbeeGroupCreateBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.sdk.bean.GroupDeviceBean;
import com.tuya.smart.sdk.bean.ZigbeeGroupCreateResultBean;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityNavigator;
import unnamed.DeviceEventSender;
import unnamed.MessageFactory;

public class GroupDeviceListPresenter extends BasePresenter {

    /**
     * Message codes posted to the presenter's handler; each SDK callback sends one of these so the
     * UI work happens in handleMessage rather than inside the callback.
     */
    public static final int WHAT_QUERY_DEVICES_FAILURE = 0x01;
    public static final int WHAT_QUERY_DEVICES_SUCCESS = 0x02;
    public static final int WHAT_ADD_GROUP_FAILURE = 0x03;
    public static final int WHAT_ADD_GROUP_SUCCESS = 0x04;
    public static final int WHAT_EDIT_DEVICE_FAILURE = 0x05;
    public static final int WHAT_EDIT_DEVICE_SUCCESS = 0x06;
    /**
     * Sent once an empty Zigbee group exists; handleMessage then adds the selected devices to it,
     * so creating the group and filling it are two separate steps.
     */
    public static final int WHAT_ADD_ZIGBEE_EMPTY_GROUP_SUCCESS = 0x07;
    public static final int WHAT_ADD_ZIGBEE_GROUP_FAILURE = 0x08;
    public static final int WHAT_DELETE_ZIGBEE_GROUP_FAILURE = 0x09;

    private IGroupDeviceListView view;

    /**
     * Id of the device that opened the page in create mode; it stays null in edit mode, so the
     * pre-check in handleMessage matches no row there.
     */
    private String devId;
    private DeviceBean deviceBean;
    /**
     * True only when editing a group of type 2 (Zigbee); applyChanges uses it to pick the batched
     * Zigbee sync over per-device calls. Create mode never sets it.
     */
    private boolean isMeshGroup;
    /**
     * Zigbee mesh id taken from the launching device or the edited group; every Zigbee query, add
     * and delete call passes it.
     */
    private String meshId;

    /**
     * the mode to use the list page:
     * 1. create a new group
     * 2. edit existing group
     */
    private int mode = 0;

    private String productId;
    /**
     * The edited group's id; in create mode it is 0 until createZigbeeGroup2 stores the id of the
     * new group.
     */
    private long groupId;

    /**
     * Presenter's own list of the rows shown; showDeviceList rebuilds it and the removal listener
     * trims it before pushing it back to the view.
     */
    private List<GroupDeviceDetailBean> deviceDetailList;

    private Activity activity;

    /**
     * Stays -1 unless the family service reports a current home; the SDK home instances below are
     * built from the value it holds after the constructor.
     */
    private long homeId = -1L;

    private AbsDeviceService deviceService;

    /**
     * Handles only device removal, dropping the matching row from the list; all other events are
     * ignored.
     */
    private OnDeviceServiceListener deviceListener = new OnDeviceServiceListener() {

        @Override
        public void onDeviceRemoved(String devId) {
            if (deviceDetailList == null || deviceDetailList.isEmpty()) {
                return;
            }
            GroupDeviceDetailBean deleteDevice = null;
            // Stops at the first row whose device id matches; rows without a device bean are
            // skipped so getDevId is never called on null.
            for (GroupDeviceDetailBean deviceDetailBean : deviceDetailList) {
                if (deviceDetailBean.getDeviceBean() != null && TextUtils.equals(deviceDetailBean.getDeviceBean().getDevId(), devId)) {
                    deleteDevice = deviceDetailBean;
                    break;
                }
            }
            // The view is refreshed only when a row was actually removed.
            if (deleteDevice != null) {
                deviceDetailList.remove(deleteDevice);
                view.updateDeviceList(deviceDetailList);
            }
        }

        @Override
        public void onGroupAdd(long groupId) {

        }

        @Override
        public void onGroupDissolved(long groupId) {

        }

        @Override
        public void onDeviceAdd(String devId) {

        }

        @Override
        public void onShareDeviceChanged(List<DeviceBean> deviceBeans) {

        }

        @Override
        public void onShareGroupChanged(List<GroupBean> groupBeans) {

        }

        @Override
        public void onShareFamilyRemoved() {

        }

        @Override
        public void onDeviceNameChanged(String deviceId, String name) {

        }

        @Override
        public void onGroupNameChanged(long groupId, String groupName) {

        }
    };

    /**
     * Home instance built once for homeId after it is resolved; both candidate-device queries go
     * through it.
     */
    private final ITuyaHome home;

    public GroupDeviceListPresenter(GroupDeviceListActivity activity, IGroupDeviceListView view) {
        deviceDetailList = new ArrayList<>();
        this.activity = activity;
        this.view = view;

        // Must run before getData, which reads the mode, groupId, devId and productId it sets.
        initArguments();

        AbsFamilyService absFamilyService =
                MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        // Without a family service homeId stays -1.
        if (absFamilyService != null) {
            homeId = absFamilyService.getCurrentHomeId();
        }

        deviceService = MicroServiceManager.getInstance().findServiceByInterface(AbsDeviceService.class.getName());
        // Paired with the unregister call in onDestroy.
        deviceService.registerDeviceServiceListener(deviceListener);
        // Built only after homeId is final, so this instance targets the current home.
        home = TuyaHomeSdk.newHomeInstance(homeId);
        getData();
    }

    private void initArguments() {
        // A present extra_group_id means edit mode (2); without it the page is in create mode (1)
        // and works from the product id and the launching device.
        long groupId = activity.getIntent().getLongExtra("extra_group_id", -1);
        if (groupId != -1) {
            this.groupId = groupId;
            mode = 2;

            activity.setTitle(R.string.group_title_select_device);
        } else {
            productId = activity.getIntent().getStringExtra("extra_product_id");
            devId = activity.getIntent().getStringExtra("extra_dev_id");
            mode = 1;
        }
    }

    /**
     * Picks a query by mode and group kind: a Zigbee sub-device or a type-2 group loads mesh
     * candidates, anything else goes through the lighting query. If the device or group is not in
     * the local cache, nothing is queried.
     */
    public void getData() {
        view.loadStart();
        if (mode == 1) {
            deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
            if (null != deviceBean) {
                if (deviceBean.isZigBeeSubDev()) {
                    meshId = deviceBean.getMeshId();
                    loadZigbeeDevices(meshId);
                } else {
                    queryDevicesByProductId();
                }
            }

        } else {
            GroupBean mGroupBean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
            if (null != mGroupBean) {
                // Also sets isMeshGroup so a later confirm takes the batched Zigbee path.
                if (mGroupBean.getType() == 2) { // zigbee
                    isMeshGroup = true;
                    meshId = mGroupBean.getMeshId();
                    loadZigbeeDevices(meshId);
                } else {
                    queryDevicesByProductId();
                }
            }
        }
    }

    /**
     * Asks the home for Zigbee devices on meshId that can join a group of productId; in edit mode
     * the product id is read from the cached group, since the intent carried only a group id.
     */
    private void loadZigbeeDevices(String meshId) {
        if (mode == 2) {
            GroupBean mGroupBean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
            if (null != mGroupBean) {
                productId = mGroupBean.getProductId();
            }
        }

        home.queryZigbeeDeviceListToAddGroup(groupId, productId, meshId, new ITuyaResultCallback<List<GroupDeviceBean>>() {
            @Override
            public void onSuccess(List<GroupDeviceBean> result) {
                onDevicesLoaded(result);
            }

            private void onDevicesLoaded(List<GroupDeviceBean> result) {
                // Only edit mode records initialIds here: the devices the SDK marks checked are
                // the group's current members, later compared with the user's selection.
                if (mode == 2) {
                    initialIds = new ArrayList<>();
                    for (GroupDeviceBean groupDeviceBean : result) {
                        if (groupDeviceBean.isChecked()) {
                            initialIds.add(groupDeviceBean.getDeviceBean().getDevId());
                        }
                    }
                }
                mHandler.sendMessage(MessageFactory.createResultMessage(WHAT_QUERY_DEVICES_SUCCESS, result));
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                mHandler.sendMessage(MessageFactory.createMessage(WHAT_QUERY_DEVICES_FAILURE, errorCode, errorMessage));
            }
        });

    }

    public void queryDevicesByProductId() {
        if (mode == 2) {
            GroupBean mGroupBean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
            if (mGroupBean != null) {
                productId = mGroupBean.getProductId();
            }
        }

        home.queryLightingDeviceListToAddGroup(groupId, new ITuyaResultCallback<List<GroupDeviceBean>>() {
            @Override
            public void onSuccess(List<GroupDeviceBean> result) {
                onDevicesLoaded(result);
            }

            private void onDevicesLoaded(List<GroupDeviceBean> devices) {
                // Unlike the Zigbee path, initialIds is rebuilt here in both modes.
                initialIds = new ArrayList<>();
                for (GroupDeviceBean deviceBean : devices) {
                    if (deviceBean.isChecked()) {
                        initialIds.add(deviceBean.getDeviceBean().getDevId());
                    }
                }
                mHandler.sendMessage(MessageFactory.createResultMessage(WHAT_QUERY_DEVICES_SUCCESS, devices));
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                mHandler.sendMessage(MessageFactory.createMessage(WHAT_QUERY_DEVICES_FAILURE, errorCode, errorMessage));
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {

        switch (msg.what) {
            case WHAT_QUERY_DEVICES_FAILURE:
                ToastUtil.showToast(activity, ((Result) msg.obj).getError());
                view.loadFinish();
                break;

            case WHAT_QUERY_DEVICES_SUCCESS:
                // The result object is cast to ArrayList before it is turned into view rows.
                @SuppressWarnings("unchecked") ArrayList<GroupDeviceBean> deviceBeans = (ArrayList<GroupDeviceBean>) ((Result) msg.obj).getObj();
                for (GroupDeviceBean groupDeviceBean : deviceBeans) {
                    // Pre-checks the launching device unless it is an offline Zigbee sub-device,
                    // which is forced unchecked. Example: opening from an online device A checks
                    // row A; if A were an offline Zigbee sub-device, row A stays unchecked. In
                    // edit mode devId is null, so no row matches and the SDK's checked flags
                    // stand.
                    if (groupDeviceBean.getDeviceBean().getDevId().equals(devId)) {
                        if (groupDeviceBean.getDeviceBean().isZigBeeSubDev()
                                && !groupDeviceBean.isOnline()) {
                            groupDeviceBean.setChecked(false);
                        } else {
                            groupDeviceBean.setChecked(true);
                        }
                    }
                }
                showDeviceList(deviceBeans);
                break;

            case WHAT_ADD_GROUP_FAILURE:
                ToastUtil.showToast(activity, ((Result) msg.obj).getError());
                break;

            case WHAT_EDIT_DEVICE_FAILURE: //edit
                ToastUtil.showToast(activity, ((Result) msg.obj).getError());
                break;

            // msg.obj holds the new group id as a Long; the page closes, the device service is
            // told about the new group, and events ask earlier screens to close and the group page
            // to open.
            case WHAT_ADD_GROUP_SUCCESS:
                view.finishActivity();
                DeviceServiceManager.onGroupAdd(((Long) msg.obj));
                DeviceEventSender.closeBeforeActivity();
                DeviceEventSender.sendJumpToGroupPage(((Long) msg.obj));
                break;

            // Reports the edited group through the same onGroupAdd hook used for new groups, then
            // closes the page.
            case WHAT_EDIT_DEVICE_SUCCESS: { //edit
                if (deviceService != null) {
                    deviceService.onGroupAdd(groupId);
                }
                view.finishActivity();
                break;
            }
            // Second step of Zigbee creation: localId was stored by createZigbeeGroup2 and
            // selectedIds by collectSelectedIds before the name dialog appeared.
            case WHAT_ADD_ZIGBEE_EMPTY_GROUP_SUCCESS:
                addDevicesToGroup(localId, selectedIds);
                break;
            case WHAT_ADD_ZIGBEE_GROUP_FAILURE:
                ToastUtil.showToast(activity, ((Result) msg.obj).getError());
                break;
            case WHAT_DELETE_ZIGBEE_GROUP_FAILURE:
                ToastUtil.showToast(activity, ((Result) msg.obj).getError());
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    /**
     * Zigbee group handle created in addDevicesToGroup or syncDevices; saveGroupDevices relies on
     * one of them having run first.
     */
    private ITuyaZigbeeGroup zigbeeGroup;
    /**
     * The group's local id on the mesh, from the creation result or the cached group; Zigbee add
     * and delete calls require it.
     */
    private String localId;

    /**
     * Sends all ids in one batch; the result splits them into success and failure lists kept in
     * fields for showAddResult. A null or empty list returns before any SDK call.
     */
    private void addDevicesToGroup(String localId, List<String> selectedIds) {
        if (null == selectedIds || selectedIds.size() == 0) {
            return;
        }
        zigbeeGroup = TuyaHomeSdk.newZigbeeGroupInstance(groupId);
        zigbeeGroup.addDeviceToGroup(meshId, selectedIds, localId, new ITuyaResultCallback<ZigbeeGroupCreateResultBean>() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                view.loadFinish();
                mHandler.sendMessage(MessageFactory.createMessage(WHAT_ADD_ZIGBEE_GROUP_FAILURE, errorCode, errorMessage));
            }

            @Override
            public void onSuccess(ZigbeeGroupCreateResultBean result) {
                onAddResult(result);
            }

            // Each list is replaced only when the result has entries for it, so an empty failure
            // part leaves the existing failIds in place.
            private void onAddResult(ZigbeeGroupCreateResultBean result) {
                if (null != result) {
                    if (null != result.getSuccess() && result.getSuccess().size() > 0) {
                        successIds = new ArrayList<String>();
                        successIds.addAll(result.getSuccess());
                    }
                    if (null != result.getFailure() && result.getFailure().size() > 0) {
                        failIds = new ArrayList<String>();
                        failIds.addAll(result.getFailure());
                    }
                    view.loadFinish();

                    showAddResult();
                }
            }
        });
    }

    /**
     * Builds rows with home and room names, online first then offline, keeping SDK order within
     * each part. Example: [A offline, B online, C offline] becomes [B, A, C]. An empty input or a
     * missing home bean gives the view an empty list.
     */
    private void showDeviceList(ArrayList<GroupDeviceBean> deviceBeans) {
        deviceDetailList.clear();
        List<GroupDeviceDetailBean> detailBeans = new ArrayList<>();
        List<GroupDeviceDetailBean> onlineBeans = new ArrayList<>();
        List<GroupDeviceDetailBean> offlineBeans = new ArrayList<>();

        if (deviceBeans != null && deviceBeans.size() > 0) {
            // A separate home instance reads the cached home bean, whose name is shown on each
            // row.
            ITuyaHome tuyaHome = TuyaHomeSdk.newHomeInstance(homeId);
            final HomeBean homeBean = tuyaHome.getHomeBean();
            if (homeBean != null) {
                for (GroupDeviceBean mGroupDeviceBean : deviceBeans) {
                    GroupDeviceDetailBean mGroupDeviceDetailBean = toDetailBean(mGroupDeviceBean, homeBean);

                    if (mGroupDeviceBean.isOnline()) {
                        onlineBeans.add(mGroupDeviceDetailBean);
                    } else {
                        offlineBeans.add(mGroupDeviceDetailBean);
                    }
                }
                detailBeans.addAll(onlineBeans);
                detailBeans.addAll(offlineBeans);
            }
        }
        deviceDetailList.addAll(detailBeans);
        // The view gets detailBeans, while deviceDetailList holds the same rows in its own list,
        // which the removal listener later pushes back to the view.
        view.updateDeviceList(detailBeans);
        view.loadFinish();
    }

    /**
     * Copies the checked, online and product fields from the SDK bean and adds home and room names
     * for display.
     */
    private GroupDeviceDetailBean toDetailBean(GroupDeviceBean mGroupDeviceBean, HomeBean homeBean) {
        GroupDeviceDetailBean mGroupDeviceDetailBean = new GroupDeviceDetailBean();
        mGroupDeviceDetailBean.setChecked(mGroupDeviceBean.isChecked());
        mGroupDeviceDetailBean.setDeviceBean(mGroupDeviceBean.getDeviceBean());
        mGroupDeviceDetailBean.setProductId(mGroupDeviceBean.getProductId());
        mGroupDeviceDetailBean.setBelongHomeName(homeBean.getName());
        mGroupDeviceDetailBean.setOnline(mGroupDeviceBean.isOnline());
        // The room name comes from the local cache by device id; a device without a room gets no
        // room name.
        RoomBean roomBean = TuyaHomeSdk.getDataInstance().getDeviceRoomBean(mGroupDeviceBean.getDeviceBean().getDevId());
        if (roomBean != null) {
            mGroupDeviceDetailBean.setBelongRoomName(roomBean.getName());
        }
        return mGroupDeviceDetailBean;
    }

    /**
     * Toggles the checked flag on the row object and asks the view to redraw; confirmSelection
     * later reads these flags back through view.getDeviceList.
     */
    public void onDeviceClick(GroupDeviceDetailBean mGroupDeviceDetailBean) {
        mGroupDeviceDetailBean.setChecked(!mGroupDeviceDetailBean.isChecked());

        view.refreshList();
    }

    /**
     * Always reports the menu click as handled.
     */
    public boolean onMenuItemClick() {
        confirmSelection();
        return true;
    }

    /**
     * Set by collectSelectedIds on each confirm; showAddResult and onActivityResult read it later,
     * and onActivityResult may add or drop ids before saving.
     */
    private List<String> selectedIds;
    private List<String> unselectedIds;
    private List<String> removedIds;
    private List<String> addedIds;

    /**
     * Ids checked when the list loaded, the baseline for edit-mode comparisons.
     */
    private List<String> initialIds;
    private List<String> successIds;
    /**
     * Ids the last Zigbee add reported as failed; a non-empty list sends the user to the result
     * screen.
     */
    private List<String> failIds;
    private List<String> deleteSuccessIds;
    private List<String> deleteFailIds;

    /**
     * Refuses an empty selection with a toast; otherwise passes on the checked ids and all
     * unchecked ids, including rows that were never members, which processSelection narrows.
     */
    private void confirmSelection() {
        List<String> selectedIds = collectSelectedIds();
        List<String> removedIds = unselectedIds;

        if (selectedIds == null || selectedIds.size() < 1) {
            ToastUtil.shortToast(activity, R.string.group_add_no_devices_selected);
            return;
        }

        processSelection(selectedIds, removedIds);
    }

    private void processSelection(List<String> selectedIds, List<String> removedIds) {
        if (mode == 1) { //add mode
            showRenameDialog(selectedIds);
        } else if (mode == 2) { //edit mode

            // List equality depends on order, so the same members in a different order count as a
            // change; when the lists match the page just closes.
            if (initialIds != null && selectedIds.equals(initialIds)) {
                view.finishActivity();
                return;
            }

            // Keeps only unchecked ids that were initial members, so only current members are
            // removed. Example: initial [A, B] and unchecked [B, C] give [B].
            List<String> realRemovedIds = new ArrayList<>();
            for (String removeDevice : initialIds) {
                if (removedIds.contains(removeDevice)) {
                    realRemovedIds.add(removeDevice);
                }
            }
            applyChanges(selectedIds, realRemovedIds);
        }
    }

    /**
     * Zigbee groups are compared and changed in batches by syncDevices; other groups remove
     * devices first, then add, one device per call.
     */
    private void applyChanges(List<String> selectedIds, List<String> removedIds) {
        if (isMeshGroup) {
            view.loadStart();
            syncDevices(selectedIds);
        } else {
            if (removedIds == null || removedIds.isEmpty()) {
                addSubDevice(groupId, selectedIds);
            } else {
                removeDevicesFromGroup(groupId, removedIds, selectedIds);
            }
        }
    }

    /**
     * Removes the head of removedIds, then recurses from the callback until the list is empty and
     * finally adds the selected devices. An error is handled like a success, so one failed removal
     * does not stop the chain. The list is consumed in place: [B, C] removes B, then C, then calls
     * addSubDevice.
     */
    private void removeDevicesFromGroup(long groupId, List<String> removedIds, List<String> selectedIds) {
        if (removedIds.size() > 0) {
            String devId = removedIds.get(0);
            TuyaHomeSdk.newGroupInstance(groupId).removeLightingDevice(devId, new IResultCallback() {
                @Override
                public void onError(String errorCode, String errorMsg) {
                    removedIds.remove(0);
                    if (removedIds.size() > 0) {
                        removeDevicesFromGroup(groupId, removedIds, selectedIds);
                    } else {
                        addSubDevice(groupId, selectedIds);
                    }
                }

                @Override
                public void onSuccess() {
                    removedIds.remove(0);
                    if (removedIds.size() > 0) {
                        removeDevicesFromGroup(groupId, removedIds, selectedIds);
                    } else {
                        addSubDevice(groupId, selectedIds);
                    }
                }
            });
        }
    }

    /**
     * Adds devices one at a time in the same way, consuming deviceIds from the front and logging
     * each id with its error code or a success mark; the edit is reported done once the list is
     * empty, even if calls failed. Group type 3 selects the SIG mesh group instance, any other
     * type the plain group instance.
     */
    public void addSubDevice(long groupId, List<String> deviceIds) {
        // With an empty list no success message is sent.
        if (deviceIds.size() > 0) {
            int groupType = TuyaHomeSdk.getDataInstance().getGroupBean(this.groupId).getGroupType();
            String devId = deviceIds.get(0);
            (groupType == 3 ? TuyaHomeSdk.newSigMeshGroupInstance(groupId) : TuyaHomeSdk.newGroupInstance(groupId))
                    .addLightingDevice(devId, new IResultCallback() {
                @Override
                public void onError(String errorCode, String errorMsg) {
                    L.i("device:", deviceIds.remove(0) + ":" + errorCode);

                    if (!deviceIds.isEmpty()) {
                        addSubDevice(groupId, deviceIds);
                    } else {
                        notifyEditFinished(groupId);
                    }
                }

                @Override
                public void onSuccess() {
                    L.i("device:", deviceIds.remove(0) + ":" + "suc");

                    if (!deviceIds.isEmpty()) {
                        addSubDevice(groupId, deviceIds);
                    } else {
                        notifyEditFinished(groupId);
                    }
                }
            });

        }
    }

    /**
     * Posts the edit-success message, which refreshes the group through the device service and
     * closes the page.
     */
    private void notifyEditFinished(long groupId) {
        mHandler.sendEmptyMessage(WHAT_EDIT_DEVICE_SUCCESS);
    }

    /**
     * Computes the difference both ways, e.g. initial [A, B] and selected [B, C] give added [C]
     * and removed [A]. Without a local id nothing is sent. Deletion runs first and the add batch
     * follows from its callback, on failure as well as on success, so the two batches never
     * overlap.
     */
    private void syncDevices(List<String> selectedIds) {
        addedIds = new ArrayList<>();
        removedIds = new ArrayList<>();
        for (String selId : selectedIds) {
            if (!initialIds.contains(selId)) {
                addedIds.add(selId);
            }
        }
        for (String oriId : initialIds) {
            if (!selectedIds.contains(oriId)) {
                removedIds.add(oriId);
            }
        }
        zigbeeGroup = TuyaHomeSdk.newZigbeeGroupInstance(groupId);
        GroupBean mGroupBean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
        if (null != mGroupBean) {
            localId = mGroupBean.getLocalId();
        }
        if (TextUtils.isEmpty(localId)) {
            view.loadFinish();
            return;
        }
        if (removedIds.size() > 0) {
            zigbeeGroup.delDeviceToGroup(meshId, removedIds, localId, new ITuyaResultCallback<ZigbeeGroupCreateResultBean>() {
                @Override
                public void onError(String errorCode, String errorMessage) {
                    // The failure is shown, but the add step still runs for any added ids.
                    mHandler.sendMessage(MessageFactory.createMessage(WHAT_DELETE_ZIGBEE_GROUP_FAILURE, errorCode, errorMessage));
                    if (addedIds.size() > 0) {
                        addDevicesToGroup(localId, addedIds);
                    } else {
                        view.loadFinish();
                    }
                }

                @Override
                public void onSuccess(ZigbeeGroupCreateResultBean result) {
                    onDeleteResult(result);
                }

                private void onDeleteResult(ZigbeeGroupCreateResultBean result) {
                    if (null != result) {
                        if (null != result.getSuccess() && result.getSuccess().size() > 0) {
                            deleteSuccessIds = new ArrayList<String>();
                            deleteSuccessIds.addAll(result.getSuccess());
                        }
                        if (null != result.getFailure() && result.getFailure().size() > 0) {
                            deleteFailIds = new ArrayList<String>();
                            deleteFailIds.addAll(result.getFailure());
                        }
                    }
                    // With nothing to add, the delete result alone decides between the result
                    // screen and saving the members.
                    if (addedIds.size() > 0) {
                        addDevicesToGroup(localId, addedIds);
                    } else {
                        view.loadFinish();
                        showAddResult();
                    }
                }
            });
        } else if (addedIds.size() > 0) {
            addDevicesToGroup(localId, addedIds);
        } else {
            // Reached when selection and members hold the same ids but processSelection saw a
            // different order, so there is nothing to send.
            view.loadFinish();
            view.finishActivity();
        }
    }

    /**
     * Any add or delete failure opens the result screen with both fail lists, and the flow resumes
     * in onActivityResult; otherwise the selected ids are saved at once.
     */
    private void showAddResult() {
        if (failIds != null && failIds.size() > 0 || deleteFailIds != null && deleteFailIds.size() > 0) {
            Intent intent = new Intent(activity, AddGroupDeviceResultActivity.class);
            intent.putStringArrayListExtra("add_group_device_fail_result", (ArrayList<String>) failIds);
            intent.putStringArrayListExtra("del_group_device_fail_result", (ArrayList<String>) deleteFailIds);
            ActivityNavigator.startActivityForResult(activity, intent, 2092, 3, false);
            return;
        }
        saveGroupDevices(selectedIds);
    }

    /**
     * Stores the final member list on the Zigbee group; the mode decides which messages follow, so
     * create ends by opening the new group and edit by reporting the edited group.
     */
    private void saveGroupDevices(List<String> selectedIds) {
        if (null == selectedIds || selectedIds.size() == 0) {
            return;
        }
        if (mode == 1) {
            zigbeeGroup.updateGroupDeviceList(homeId, selectedIds, new IResultCallback() {
                @Override
                public void onError(String errorCode, String errorMessage) {
                    mHandler.sendMessage(MessageFactory.createMessage(WHAT_ADD_GROUP_FAILURE, errorCode, errorMessage));
                }

                @Override
                public void onSuccess() {
                    mHandler.sendMessage(MessageFactory.createMessage(WHAT_ADD_GROUP_SUCCESS, groupId));
                }
            });
        } else if (mode == 2) {
            zigbeeGroup.updateGroupDeviceList(homeId, selectedIds, new IResultCallback() {

                @Override
                public void onError(String errorCode, String errorMessage) {
                    mHandler.sendMessage(MessageFactory.createMessage(WHAT_EDIT_DEVICE_FAILURE, errorCode, errorMessage));
                }

                @Override
                public void onSuccess() {
                    mHandler.sendEmptyMessage(WHAT_EDIT_DEVICE_SUCCESS);
                }
            });
        }
    }

    private void showRenameDialog(List<String> selectedIds) {
        // The suggested name is taken from the first checked device.
        String defaultName = getDefaultGroupName();

        FamilyDialogUtils.showInputNotEmptyDialog(
                activity,
                activity.getString(R.string.group_rename_dialog_title),
                "",
                "",
                activity.getString(R.string.group_add_default_name, defaultName),
                activity.getString(R.string.save),
                activity.getString(R.string.cancel),
                new FamilyDialogUtils.SaveListener() {

                    @Override
                    public boolean onConfirm(String content) {
                        // An empty name gets a toast and a true return; a non-empty one starts
                        // creation and returns false.
                        if (TextUtils.isEmpty(content)) {
                            ToastUtil.shortToast(activity, R.string.group_add_name_empty);
                            return true;
                        } else {
                            createGroup2(content, selectedIds);
                            return false;
                        }

                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * Branches on the launching device: a Zigbee sub-device first creates an empty group, any
     * other device creates the group with its members in one call. Without the launching device
     * bean nothing happens.
     */
    private void createGroup2(String content, List<String> selectedIds) {
        if (deviceBean == null) return;
        if (deviceBean.isZigBeeSubDev()) {
            view.loadStart();
            createZigbeeGroup2(deviceBean, content);
        } else {
            ITuyaHome home = TuyaHomeSdk.newHomeInstance(homeId);

            home.createGroup(productId, content, selectedIds, new ITuyaResultCallback<Long>() {

                @Override
                public void onError(String errorCode, String errorMessage) {
                    mHandler.sendMessage(MessageFactory.createMessage(WHAT_ADD_GROUP_FAILURE, errorCode, errorMessage));
                }

                @Override
                public void onSuccess(Long groupId) {
                    onGroupCreated(groupId);
                }

                private void onGroupCreated(Long groupId) {
                    mHandler.sendMessage(MessageFactory.createMessage(WHAT_ADD_GROUP_SUCCESS, groupId));
                }
            });
        }

    }

    /**
     * Creates an empty Zigbee group for the product on the device's mesh; on success groupId and
     * localId are overwritten with the new group's values before the add step reads them.
     */
    private void createZigbeeGroup2(DeviceBean deviceBean, String content) {
        ITuyaHome home = TuyaHomeSdk.newHomeInstance(homeId);
        home.createZigbeeGroup(productId, deviceBean.getMeshId(), content, new ITuyaResultCallback<CloudZigbeeGroupCreateBean>() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                view.loadFinish();
                mHandler.sendMessage(MessageFactory.createMessage(WHAT_ADD_ZIGBEE_GROUP_FAILURE, errorCode, errorMessage));
            }

            @Override
            public void onSuccess(CloudZigbeeGroupCreateBean result) {
                onZigbeeGroupCreated(result);
            }

            private void onZigbeeGroupCreated(CloudZigbeeGroupCreateBean result) {
                if (null != result) {
                    groupId = result.getGroupId();
                    localId = result.getLocalId();
                    mHandler.sendMessage(MessageFactory.createMessage(WHAT_ADD_ZIGBEE_EMPTY_GROUP_SUCCESS));
                } else {
                    view.loadFinish();
                }

            }
        });
    }

    /**
     * Rebuilds both selection fields from the view's current rows, each row going into exactly one
     * of the two lists.
     */
    private List<String> collectSelectedIds() {
        selectedIds = new ArrayList<>();
        unselectedIds = new ArrayList<>();
        List<GroupDeviceDetailBean> deviceList = view.getDeviceList();
        for (GroupDeviceDetailBean groupDeviceDetailBean : deviceList) {
            if (groupDeviceDetailBean.isChecked()) {
                selectedIds.add(groupDeviceDetailBean.getDeviceBean().getDevId());
            } else {
                unselectedIds.add(groupDeviceDetailBean.getDeviceBean().getDevId());
            }
        }
        return selectedIds;
    }

    /**
     * Name of the first checked row, or an empty string if none is checked.
     */
    private String getDefaultGroupName() {
        List<GroupDeviceDetailBean> deviceList = view.getDeviceList();
        for (GroupDeviceDetailBean groupDeviceDetailBean : deviceList) {
            if (groupDeviceDetailBean.isChecked()) {
                return groupDeviceDetailBean.getDeviceBean().getName();
            }
        }
        return "";
    }

    /**
     * Runs after the failure screen whatever the request or result code. Devices that could not be
     * deleted are still in the group, so they are added back; devices that could not be added are
     * dropped. Example: selected [B, C], delete failures [A], add failures [C] save [B, A].
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (deleteFailIds != null && deleteFailIds.size() > 0) {
            for (String delId : deleteFailIds) {
                selectedIds.add(delId);
            }
        }

        if (failIds != null && failIds.size() > 0) {
            for (String failId : failIds) {
                if (selectedIds.contains(failId)) {
                    selectedIds.remove(failId);
                }
            }
        }
        saveGroupDevices(selectedIds);
    }

    /**
     * Unregisters the removal listener registered in the constructor.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (deviceService != null) {
            deviceService.unregisterDeviceServiceListener(deviceListener);
        }
    }
}
