/*
 * Drives the light group creation screen. The model loads rooms and icons, and its results come
 * back as messages to handleMessage. chooseDev keeps selections consistent by product and by group
 * and decides whether saving joins an existing group or creates a new one. Saving adds the chosen
 * devices one at a time from a shared queue, arming a 30 second message 17 for each add.
 * completeGroupCreation then handles the cases of all, some or no devices added and returns to the
 * home page on the room's tab.
 */
package com.tuya.smart.light.group.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.AbsDeviceService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.homepage.view.api.AbsHomePageViewService;
import com.tuya.smart.interior.device.bean.GroupRespBean;
import com.tuya.smart.light.group.R;
import com.tuya.smart.light.group.base.DevCheckBean;
import com.tuya.smart.light.group.base.GroupCheckBean;
import com.tuya.smart.light.group.model.LightGroupCreateModel;
import com.tuya.smart.light.group.utils.GroupUtils;
import com.tuya.smart.light.group.view.ILightGroupView;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaGroup;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.sdk.bean.ProductBean;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.uispecs.component.util.FamilyThemeDialogUtils;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityNavigator;

public class LightGroupCreatePresenter extends BasePresenter {

    /**
     * The WHAT_ codes below are the message codes the model sends through the handler passed in
     * the constructor.
     */
    public final static int ADD_DEVICE_REQUEST = 0x256;
    public final static int WHAT_GET_AREAS_ERROR  = 1;
    public final static int WHAT_GET_AREAS_SUC = 2;
    public final static int WHAT_GET_ICONS_ERROR = 3;
    public final static int WHAT_GET_ICONS_SUC = 4;
    public final static int WHAT_ICONS_HAS_DATA = 5;
    public final static int WHAT_ICONS_HAS_NO_DATA = 6;

    private Activity activity;
    private ILightGroupView view;
    private LightGroupCreateModel model;
    /**
     * Queue of devices still waiting to be added. addSubDevice is given this same list and removes
     * its head after each reply, and the timeout handler drains it.
     */
    private List<DeviceBean> selectedDevices;
    private final AbsDeviceService deviceService;
    /**
     * Instance for the group most recently added to; completeGroupCreation uses it to dismiss the
     * group or remove failed devices.
     */
    private ITuyaGroup tuyaGroup;

    /**
     * Filled as each add succeeds or fails; completeGroupCreation picks its outcome from these two
     * lists.
     */
    private List<DeviceBean> successDevices = new ArrayList<>();
    private List<DeviceBean> failedDevices = new ArrayList<>();
    private String iconPath;
    private boolean joinGroup;
    /**
     * Group id and room id kept so the timeout handler can finish the save without the callback's
     * arguments.
     */
    private long createdGroupId;
    /**
     * Set together with createdGroupId before adding starts; read only by the timeout handler.
     */
    private long roomId;

    public LightGroupCreatePresenter(Activity activity, ILightGroupView mView) {
        this.activity = activity;
        this.view = mView;
        // The model gets this presenter's handler, which routes model results into handleMessage.
        model = new LightGroupCreateModel(this.activity, mHandler);
        deviceService = MicroServiceManager.getInstance().findServiceByInterface(AbsDeviceService.class.getName());
    }

    public void getAreas() {
        model.getAreas();
    }


    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case WHAT_GET_AREAS_ERROR:
            case WHAT_GET_ICONS_ERROR:
            case WHAT_ICONS_HAS_NO_DATA:
            {
                // Each of these three error codes is expected to carry a Result whose error text
                // is shown as a toast.
                Result result = (Result) msg.obj;
                ToastUtil.shortToast(activity, result.getError());
                break;
            }
            case WHAT_ICONS_HAS_DATA:
                view.showIconDialog(model.getGroupIcons());
                break;
            case WHAT_GET_AREAS_SUC: {
                List<GroupCheckBean> groupCheckBeans = model.getGroupCheckBeans();
                view.showAreas(groupCheckBeans);
                // No qualifying light was found in any room, so saving is blocked.
                if (!model.isDefaultCheck()) {
                    view.disableButton();
                }
                break;
            }
            case WHAT_GET_ICONS_SUC: {
                view.refreshIcons(model.getGroupIcons());
                break;
            }
            // 添加设备超时
            case 17: {
                // Fires when an add gets no reply within 30 seconds. Moving every queued device to
                // failed and clearing the queue means a late callback finds the list empty and
                // returns early, so the save completes only once.
                if (!selectedDevices.isEmpty()) {
                    failedDevices.addAll(selectedDevices);
                    selectedDevices.clear();
                }
                completeGroupCreation(createdGroupId, roomId);
                break;
            }
        }
        // Each message also reaches the base presenter, whatever its code.
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (model != null) {
            model.onDestroy();
        }
        if (mHandler != null) {
            // Drops a pending timeout so it cannot finish a save after the screen is gone.
            mHandler.removeMessages(17);
        }
        TuyaSdk.getEventBus().unregister(this);
    }

    /**
     * Toggles the item at position, then recomputes which items are disabled, the button state and
     * joinGroup. Example: lights a and b and groups g1 and g2 share product P, and light c has
     * product Q. Selecting a disables c. Selecting g1 also disables g2. Deselecting g1 while a
     * stays checked enables g2 again.
     */
    public void chooseDev(List<DevCheckBean> list, int position) {

        DevCheckBean checkBean = list.get(position);
        boolean selected = !checkBean.isChecked();
        checkBean.setChecked(selected);
        if (selected) {
            for (DevCheckBean devCheckBean : list) {
                // 设备与所选不同，禁止
                if (!TextUtils.equals(devCheckBean.getProductId(), checkBean.getProductId())) {
                    // Every item, checked or not, with a different product id is disabled, so all
                    // selected items share one product.
                    devCheckBean.setNeedDisable(true);
                } else if (checkBean.getType() == DevCheckBean.TYPE_DEV_CHECK_GROUP
                        && devCheckBean.getType() == DevCheckBean.TYPE_DEV_CHECK_GROUP
                        && devCheckBean != checkBean) {
                    // A second group of the same product is also disabled, so at most one group
                    // can be selected for joining.
                    devCheckBean.setNeedDisable(true);
                }
            }
            view.enableButton();
        } else {
            boolean hasSelected = false;
            for (DevCheckBean devCheckBean : list) {
                if (devCheckBean.isChecked()) {
                    hasSelected = true;
                    break;
                }
            }

            // 如果全部没有选中，按钮不可用
            if (!hasSelected) {
                // With nothing selected, every restriction is lifted.
                for (DevCheckBean devCheckBean : list) {
                    devCheckBean.setNeedDisable(false);
                }
                view.disableButton();
            } else {
                // 灯组去除互斥
                if (checkBean.getType() == DevCheckBean.TYPE_DEV_CHECK_GROUP) {
                    // When a group is deselected but other items remain selected, groups of the
                    // same product become available again.
                    for (DevCheckBean devCheckBean : list) {
                        if (devCheckBean.getType() == DevCheckBean.TYPE_DEV_CHECK_GROUP
                                && TextUtils.equals(devCheckBean.getProductId(), checkBean.getProductId())) {
                            devCheckBean.setNeedDisable(false);
                        }
                    }
                }
                view.enableButton();
            }
        }

        // Recomputed from the whole list; saveGroup reads it to choose between joining and
        // creating.
        joinGroup = false;
        for (DevCheckBean devCheckBean : list) {
            if (devCheckBean.isChecked() && devCheckBean.getType() == DevCheckBean.TYPE_DEV_CHECK_GROUP) {
                joinGroup = true;
                break;
            }
        }
        view.joinGroup(joinGroup);

    }

    public void close(DevCheckBean devCheckBean) {
        deviceSwitch(devCheckBean, false);
    }

    public void open(DevCheckBean devCheckBean) {
        deviceSwitch(devCheckBean, true);
    }

    /**
     * Devices use their own product bean. Groups look up the product bean by the group's product
     * id in the cache, and an item with no group bean sends nothing.
     */
    public void deviceSwitch(DevCheckBean devCheckBean, boolean open) {
        if (devCheckBean.getType() == DevCheckBean.TYPE_DEV_CHECK_DEVICE) {
            ProductBean productBean = devCheckBean.getDeviceBean().getProductBean();
            sendDevControl(devCheckBean.getDeviceBean().getDevId(), productBean, open);
        } else if (devCheckBean.getGroupBean() != null) {
            GroupBean groupBean = devCheckBean.getGroupBean();
            ProductBean productBean = TuyaHomeSdk.getDataInstance().getProductBean(groupBean.getProductId());
            sendGroupControl(groupBean.getId(), productBean, open);
        }
    }

    /**
     * Sends one switch command, {"<switchDp>": open}; for example switchDp 1 with open true gives
     * {"1":true}. Nothing is sent when the product has no shortcut, the dp is not positive, or the
     * device service is missing.
     */
    public void sendDevControl(String devId, ProductBean productBean, boolean open) {
        if (productBean!=null && productBean.getShortcut() != null){
            int switchDp = productBean.getShortcut().getSwitchDp();
            if (switchDp > 0){
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(""+switchDp, open);
                if (deviceService != null) {
                    deviceService.publishDps(devId, jsonObject.toJSONString(), null);
                }
            }
        }
    }

    /**
     * Same payload as sendDevControl, published to a group id instead of a device id.
     */
    public void sendGroupControl(long groupId, ProductBean productBean, boolean open) {
        if (productBean!=null && productBean.getShortcut() != null){
            int switchDp = productBean.getShortcut().getSwitchDp();
            if (switchDp > 0){
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(""+switchDp, open);
                if (deviceService != null) {
                    deviceService.publishDps(groupId, jsonObject.toJSONString(), null);
                }
            }
        }

    }

    /**
     * Requests icons in refresh mode, so a failure shows no toast.
     */
    public void requestCacheIcons() {
        model.requestIcons(true);
    }

    public void getIconData() {
        model.getIconData();
    }

    /**
     * Kept until the next save; createNewGroup passes it to group creation, and it is null if
     * never set.
     */
    public void saveIcon(String iconPath) {
        this.iconPath = iconPath;
    }

    public boolean isJoinGroup() {
        return joinGroup;
    }

    /**
     * Shows a full-page loading view that cannot be cancelled, keyed by the activity's hash code.
     * It is hidden with the same key in goBackHome, completeGroupCreation and the create error
     * callback.
     */
    public void saveGroup(String name, List<DevCheckBean> checkBeans, long roomId) {
        Activity activity = this.activity;
        ProgressUtils.showLoadingViewFullPageCanNotCancelOnlyOne(activity, activity.hashCode());
        if (joinGroup) {
            addDevicesToGroup(checkBeans, roomId);
        } else {
            createNewGroup(name, checkBeans, roomId);
        }
    }

    /**
     * Collects the checked devices and the checked group. chooseDev leaves at most one group
     * checked, but if several were checked the last one in the list would win.
     */
    private void addDevicesToGroup(List<DevCheckBean> checkBeans, long roomId) {
        selectedDevices = new ArrayList<>();
        GroupBean groupToJoin = null;
        for (DevCheckBean item : checkBeans) {
            if (item.getType() == DevCheckBean.TYPE_DEV_CHECK_GROUP && item.isChecked()) {
                groupToJoin = item.getGroupBean();
            }
            if (item.getType() == DevCheckBean.TYPE_DEV_CHECK_DEVICE && item.isChecked()) {
                selectedDevices.add(item.getDeviceBean());
            }
        }
        if (groupToJoin != null) {
            if (!selectedDevices.isEmpty()) {
                // successDevices starts with every selected device, and each successful add
                // appends it again.
                successDevices.clear();
                successDevices.addAll(selectedDevices);
                failedDevices.clear();
                createdGroupId = groupToJoin.getId();
                this.roomId = roomId;
                addSubDevice(groupToJoin.getId(), groupToJoin.getGroupType(), selectedDevices, roomId);
            } else {
                // A group chosen with no devices to add needs no change, so the screen returns
                // straight to home with the save toast.
                goBackHome(true, roomId);
            }
        }
    }
    /**
     * Hides the loading view and sets RESULT_OK. It then routes home to the device tab, switches
     * the home page to the room's position in the cached room list, and finishes this activity.
     */
    private void goBackHome(boolean showToast, long roomId) {
        Activity activity = this.activity;
        ProgressUtils.canHideLoadingViewFullPageOnlyOne(activity, activity.hashCode());
        activity.setResult(Activity.RESULT_OK);
        Bundle bundle = new Bundle();
        bundle.putString("tab", "ty_device");
        UrlRouter.execute(UrlRouter.makeBuilder(activity, "home", bundle));
        if (showToast) {
            ToastUtil.showFaimlyToast(activity.getApplicationContext(), R.string.save_success);
        }
        AbsHomePageViewService service = MicroContext.findServiceByInterface(AbsHomePageViewService.class.getName());
        if (service != null) {
            // The page index is the room's position in the cached list; if no room matches roomId,
            // no switch is made.
            List<RoomBean> result = TuyaHomeSdk.getDataInstance().getHomeRoomList(GroupUtils.getHomeId());
            for (int i = 0; i < result.size(); i++) {
                RoomBean item = result.get(i);
                if (item.getRoomId() == roomId) {
                    service.onPageSwitch(i);
                    break;
                }
            }
        }
        ActivityNavigator.finishActivity(activity, ActivityNavigator.ANIM_SLIDE_RIGHT);
    }

    /**
     * Builds the device queue from checked devices only, then creates an empty group and fills it
     * in addSubDevice.
     */
    private void createNewGroup(String name, List<DevCheckBean> checkBeans, long roomId) {
        successDevices.clear();
        failedDevices.clear();
        selectedDevices = new ArrayList<>();
        String productId = "";
        String meshId = "";
        // groupType stays 0 unless a selected device is SIG mesh. It then becomes 3, and that
        // device's parent id is used as meshId.
        int groupType = 0;
        for (DevCheckBean devCheckBean : checkBeans) {
            if (devCheckBean.isChecked() && devCheckBean.getType() == DevCheckBean.TYPE_DEV_CHECK_DEVICE) {
                selectedDevices.add(devCheckBean.getDeviceBean());
                if (devCheckBean.getDeviceBean().isSigMesh()) {
                    groupType = 3;
                    meshId = devCheckBean.getDeviceBean().getParentId();
                }
                // The last checked device sets productId; chooseDev ensures every checked item
                // shares one product.
                productId = devCheckBean.getProductId();
            }
        }
        TuyaHomeSdk.newHomeInstance(GroupUtils.getHomeId()).createEmptyLightGroup(GroupUtils.getHomeId(), roomId, groupType, productId, name, iconPath, meshId, new ITuyaResultCallback<GroupRespBean>() {
            @Override
            public void onSuccess(GroupRespBean bean) {
                onGroupCreated(bean);
            }

            // Stores the new id and room so the timeout handler can finish the save, then starts
            // adding the queued devices.
            public void onGroupCreated(GroupRespBean bean) {
                createdGroupId = bean.getId();
                LightGroupCreatePresenter.this.roomId = roomId;
                addSubDevice(bean.getId(), bean.getGroupType(), selectedDevices, roomId);
            }

            @Override
            public void onError(String errorCode, String error) {
                // Creation failed, so no devices are added; the loading view is hidden and the
                // error is shown.
                ProgressUtils.canHideLoadingViewFullPageOnlyOne(activity, activity.hashCode());
                ToastUtil.shortToast(activity, error);
            }
        });
    }

    /**
     * Adds the head of devices, and each reply removes it, records it as a success or a failure,
     * and either recurses on the rest or finishes. Example: three devices where only the second
     * fails give successDevices [d1, d3] and failedDevices [d2], which is the partial outcome. An
     * empty list sends nothing and arms no timer.
     */
    public void addSubDevice(long groupId, int groupType, final List<DeviceBean> devices, long roomId) {
        if (devices.size() > 0) {
            DeviceBean deviceBean = devices.get(0);
            // Type 3 uses a SIG mesh group instance; any other type uses a plain group instance.
            if (groupType == 3) {
                tuyaGroup = TuyaHomeSdk.newSigMeshGroupInstance(groupId);
            } else {
                tuyaGroup = TuyaHomeSdk.newGroupInstance(groupId);
            }
            // After this request a 30 second message 17 is armed. Each reply removes the pending
            // message before recursing, so only one timer is active at a time.
            tuyaGroup.addLightingDevice(deviceBean.devId, new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    // An empty list means the timeout already drained the queue and finished the
                    // save, so a late reply is ignored.
                    if (devices.isEmpty()) {
                        return;
                    }
                    mHandler.removeMessages(17);
                    // Removing the head mutates selectedDevices as well, since the same list is
                    // passed along.
                    DeviceBean removeDev = devices.remove(0);
                    failedDevices.add(removeDev);
                    L.i("device:", removeDev.getDevId() + ":" + code);
                    if (!devices.isEmpty()) {
                        try {
                            addSubDevice(groupId, groupType, devices, roomId);
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    } else {
                        completeGroupCreation(groupId, roomId);
                    }
                }

                @Override
                public void onSuccess() {
                    if (devices.isEmpty()) {
                        return;
                    }
                    mHandler.removeMessages(17);
                    DeviceBean removeDev = devices.remove(0);
                    successDevices.add(removeDev);
                    L.i("device:", removeDev.getDevId() + ":suc");
                    if (!devices.isEmpty()) {
                        addSubDevice(groupId, groupType, devices, roomId);
                    } else {
                        completeGroupCreation(groupId, roomId);
                    }
                }
            });

            // 添加设备超时定时器
            mHandler.sendEmptyMessageDelayed(17, 30000L);
        }
    }

    /**
     * Notifies the device service of the group, hides the loading view, then takes one of three
     * paths: no successes, some failures, or all added.
     */
    private void completeGroupCreation(long groupId, long roomId) {
        if (deviceService != null) {
            deviceService.onGroupAdd(groupId);
        }
        Activity activity = this.activity;
        ProgressUtils.canHideLoadingViewFullPageOnlyOne(activity, activity.hashCode());
        // No device joined, so after confirmation the group is dismissed and the screen returns
        // home without the save toast.
        if (successDevices.isEmpty()) {
            // 若全部添加失败，则移除灯组
            FamilyThemeDialogUtils.newBlackInstance().showConfirmAndCancelDialog(activity, activity.getString(R.string.lighting_group_create_error),
                    "", activity.getString(R.string.ty_confirm), new FamilyThemeDialogUtils.ConfirmListener() {
                        @Override
                        public void onConfirmClick() {
                            if (tuyaGroup != null) {
                                tuyaGroup.lightingDismissGroup(null);
                            }
                            goBackHome(false, roomId);
                        }
                    });
        } else if (!failedDevices.isEmpty()) {
            // 部分设备添加失败，移除失败设备
            for (DeviceBean item : failedDevices) {
                // Removes from the group each device that failed to add, using the last group
                // instance.
                tuyaGroup.removeLightingDevice(item.getDevId(), null);
            }
            FamilyThemeDialogUtils.newBlackInstance().showConfirmAndCancelDialog(activity, activity.getString(R.string.lighting_group_create_error_part),
                    "", activity.getString(R.string.ty_confirm), new FamilyThemeDialogUtils.ConfirmListener() {
                        @Override
                        public void onConfirmClick() {
                            goBackHome(false, roomId);
                        }
                    });
            // In the partial case the publish result is only logged; the confirm dialog alone
            // decides when to leave.
            TuyaHomeSdk.newGroupInstance(groupId).publishGoup(GroupUtils.getHomeId(), groupId, new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    L.i("LightingGroupCreatePresenter", "suc");
                }

                @Override
                public void onSuccess() {
                    L.i("LightingGroupCreatePresenter", "suc");
                }
            });
        } else {
            // All devices joined. A successful publish returns home with the save toast, and a
            // failed one shows the error and returns home without it.
            TuyaHomeSdk.newGroupInstance(groupId).publishGoup(GroupUtils.getHomeId(), groupId, new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    L.i("LightingGroupCreatePresenter", code + ":" + error);
                    ToastUtil.shortToast(activity, error);
                    goBackHome(false, roomId);
                }

                @Override
                public void onSuccess() {
                    L.i("LightingGroupCreatePresenter", "suc");
                    goBackHome(true, roomId);
                }
            });
        }
    }

    /**
     * 检查灯组是否已满
     */
    public boolean groupSizeLimit(RoomBean roomBean) {
        // True once the room holds 10 or more groups; for example 9 groups gives false and 10
        // gives true. The room's group list must be non-null.
        return roomBean.getGroupList().size() >= 10;
    }
}
