/*
 * Presents the manual and smart scenes that involve one device or group and lets the user run,
 * toggle or edit them. getDevName resolves the name and sets deviceNotFound, which getDevData
 * checks before asking SceneDataModelManager for the two lists. The lists are stored from the
 * callback and a WHAT_MESSAGE_DATA_SUC message makes handleMessage hand them to the view on the
 * handler's thread. The list-based click methods read the two stored lists, which stay null until
 * that first load succeeds. execute decides per scene whether to run actions locally (ZigBee,
 * mesh, group, Wi-Fi paths) or through the cloud, and a shared Timer staggers mesh commands until
 * onDestroy cancels it.
 */
package com.tuya.smart.scene.main.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.api.SceneMainService;
import com.tuya.smart.scene.base.bean.SceneMenuBean;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.manager.SceneCacheDataManager;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.scene.base.manager.SceneTaskManager;
import com.tuya.smart.scene.base.utils.NetUtils;
import com.tuya.smart.scene.base.utils.SceneLocalExecuteUtils;
import com.tuya.smart.scene.base.utils.SceneUtil;
import com.tuya.smart.scene.edit.activity.ManualEditActivity;
import com.tuya.smart.scene.edit.activity.SmartEditActivity;
import com.tuya.smart.scene.main.activity.MatrixSceneExecuteActivity;
import com.tuya.smart.scene.main.model.SceneListModel;
import com.tuya.smart.scene.main.view.IManualAndSmartView;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.ActivityNavigator;

public class DevManualAndSmartPresenter extends BasePresenter {
    /**
     * These TYPE_ values tell view.updateList whether a row was toggled, deleted or modified, and
     * in which list.
     */
    public static final int TYPE_SMART_CHANGE = 100;
    public static final int TYPE_MANUAL_DELETE = 101;
    public static final int TYPE_MANUAL_MODIFY = 102;
    public static final int TYPE_SMART_MODIFY = 103;
    public static final int TYPE_SMART_DELETE = 104;

    /**
     * Runs the delayed BLE mesh commands from executeTasksLocally; cancelled in onDestroy.
     */
    private Timer timer;

    private Activity activity;
    private IManualAndSmartView view;
    private List<SmartSceneBean> manualSceneList;
    private List<SmartSceneBean> smartSceneList;
    private String devOrGroupId;
    private SceneListModel sceneListModel;
    private boolean isGroup;
    public final static int WHAT_MESSAGE_DATA_SUC = 22222;
    /**
     * Set only by getDevName, so getDevName must run before getDevData for a missing device to
     * show the null page.
     */
    private boolean deviceNotFound = false;

    public DevManualAndSmartPresenter(Activity activity, IManualAndSmartView view,
                                      boolean isGroup, String devOrGroupId) {
        this.activity = activity;
        this.view = view;
        this.devOrGroupId = devOrGroupId;
        // The model is given this presenter's handler, so its results arrive in handleMessage.
        sceneListModel = new SceneListModel(activity, mHandler);
        this.isGroup = isGroup;
        timer = new Timer();
    }

    /**
     * Returns an empty title and shows a toast when the device or group is not found; for a group
     * the id is parsed as a long.
     */
    public String getDevName() {
        String title = "";
        if (!isGroup) {
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devOrGroupId);
            if (deviceBean == null) {
                ToastUtil.shortToast(activity, R.string.scene_not_find_dev_info);
                deviceNotFound = true;
                return title;
            }
            title = deviceBean.getName();
        } else {
            GroupBean groupBean = TuyaHomeSdk.getDataInstance()
                    .getGroupBean(Long.parseLong(devOrGroupId));
            if (groupBean == null) {
                ToastUtil.shortToast(activity, R.string.scene_not_find_dev_info);
                deviceNotFound = true;
                return title;
            }
            title = groupBean.getName();
        }
        return title;
    }

    public boolean canModify() {
        HomeBean mHomeBean = null;
        // A home id of 0 is treated as no home, so canModify returns false.
        if (SceneUtil.getHomeId() != 0) {
            mHomeBean = TuyaHomeSdk.newHomeInstance(SceneUtil.getHomeId()).getHomeBean();
        }
        // Only an admin of the current home may modify scenes.
        return mHomeBean != null && mHomeBean.isAdmin();
    }

    public void clickPage(int position, int type) {
        // Type 2 is the smart list, which opens the editor; any other type is the manual list,
        // whose scene is run with the admin flag as permission.
        if (type == 2) {
            gotoEditSmartScene(smartSceneList.get(position));
        } else {
            execute(manualSceneList.get(position), canModify());
        }
    }

    public void clickOption(int position) {
        gotoEditManualScene(manualSceneList.get(position));
    }

    public void clickSwitch(int position) {
        SmartSceneBean bean = smartSceneList.get(position);
        if (bean == null) {
            return;
        }
        // The enabled flag is flipped on the shared bean, sent to the model, and the row is
        // refreshed right away without waiting for the request's result.
        if (bean.isEnabled()) {
            bean.setEnabled(false);
        } else {
            bean.setEnabled(true);
        }
        smartSceneList.set(position, bean);
        sceneListModel.updateSmartEnable(bean);
        view.updateList(position, smartSceneList.get(position), TYPE_SMART_CHANGE);

    }

    public void checkEmpty() {
        // Both lists must already be loaded; it shows the null page only when both are empty.
        if (manualSceneList.size() + smartSceneList.size() == 0) {
            view.setNullPage();
        }
    }

    public void getDevData() {
        if (deviceNotFound) {
            view.setNullPage();
            return;
        }

        SceneDataModelManager.getInstance().getDevSceneList(devOrGroupId, new SceneCacheDataManager.SceneDataRequestListener() {
            @Override
            public void onSuc(List<SmartSceneBean> manualSceneListNew, List<SmartSceneBean> smartSceneListNew) {
                // The lists are kept by reference and the view is updated through the handler
                // instead of directly in this callback.
                manualSceneList = manualSceneListNew;
                smartSceneList = smartSceneListNew;

                mHandler.sendEmptyMessage(WHAT_MESSAGE_DATA_SUC);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                // On error only a toast is shown and any previously loaded lists stay as they
                // were.
                ToastUtil.shortToast(activity, errorMsg);
            }
        });
    }

    public void backAndUpdateList(Intent intent) {
        if (intent == null || intent.getExtras() == null) {
            return;
        }
        Bundle bundle = intent.getExtras();
        // In the returned bundle a type of 2 means the scene was deleted and 3 means it was
        // modified; other values change nothing.
        int type = bundle.getInt("type");
        SmartSceneBean sceneBean = (SmartSceneBean) bundle.getSerializable("SmartSceneBean");
        if (sceneBean == null) {
            return;
        }

        // -1 marks not found; a scene found in both lists gets an update for each list, e.g. type
        // 3 with a match at manual index 1 and smart index 4 sends TYPE_MANUAL_MODIFY for 1 and
        // TYPE_SMART_MODIFY for 4.
        int indexInList = -1;
        //先手动
        for (int i = 0; i < manualSceneList.size(); i++) {
            SmartSceneBean bean = manualSceneList.get(i);
            if (bean.getId().equals(sceneBean.getId())) {
                indexInList = i;
                break;
            }
        }

        if (indexInList >= 0 && type == 2) {
            view.updateList(indexInList, sceneBean, TYPE_MANUAL_DELETE);
        } else if (indexInList >= 0 && type == 3) {
            view.updateList(indexInList, sceneBean, TYPE_MANUAL_MODIFY);
        }

        //再自动
        indexInList = -1;
        for (int i = 0; i < smartSceneList.size(); i++) {
            SmartSceneBean bean = smartSceneList.get(i);
            if (bean.getId().equals(sceneBean.getId())) {
                indexInList = i;
                break;
            }
        }
        if (indexInList >= 0 && type == 2) {
            view.updateList(indexInList, sceneBean, TYPE_SMART_DELETE);
        } else if (indexInList >= 0 && type == 3) {
            view.updateList(indexInList, sceneBean, TYPE_SMART_MODIFY);
        }
    }

    /**
     * 是否含该设备/组
     */
    public boolean checkExist(SmartSceneBean bean) {
        // A condition matches when its entity id equals the presenter's device or group id.
        if (bean.getConditions() != null) {
            for (SceneCondition condition : bean.getConditions()) {
                if (condition.getEntityId().equals(devOrGroupId)) {
                    return true;
                }
            }
        }
        if (bean.getActions() != null) {
            for (SceneTask task : bean.getActions()) {
                // A group action counts only when the presenter's id is a device, and that device
                // is a member of the action's group.
                if (TextUtils.equals("deviceGroupDpIssue", task.getActionExecutor()) && TuyaHomeSdk.getDataInstance().getDeviceBean(devOrGroupId) != null) {
                    String groupId = task.getEntityId();
                    // The group action's entity id is parsed as a long group id.
                    GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(Long.parseLong(groupId));
                    if (groupBean != null) {
                        List<DeviceBean> beanList = groupBean.getDeviceBeans();
                        for (DeviceBean deviceBean : beanList) {
                            if (TextUtils.equals(deviceBean.getDevId(), this.devOrGroupId)) {
                                return true;
                            }
                        }
                    }
                } else if (task.getEntityId().equals(devOrGroupId)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case WHAT_MESSAGE_DATA_SUC:
                // With both lists empty the null page is shown; otherwise the manual list goes to
                // the view as type 1 and the smart list as type 2.
                if (manualSceneList.size() + smartSceneList.size() == 0) {
                    view.setNullPage();
                } else {
                    view.setRecycler(manualSceneList, 1);
                    view.setRecycler(smartSceneList, 2);
                }
                break;
            // Message 20003 carries a Result whose map holds the error text under "error". Every
            // message is reported as handled.
            case SceneListPresenter.WHAT_UPDATE_SCENE_FAIL:
                if (msg.obj != null) {
                    Map<String, String> status = (Map<String, String>) ((Result) msg.obj).getObj();
                    String statusText = status == null ? null : status.get("error");
                    ToastUtil.shortToast(activity, statusText);
                }
                break;
        }

        return true;
    }

    public void gotoEditManualScene(SmartSceneBean bean) {
        if (bean == null) {
            return;
        }

        Intent intent = ManualEditActivity.getEditManualActivityIntent(activity);
        // The full scene is taken from the SceneDataModelManager cache by id; if it isn't cached,
        // the editor opens without a current edit bean.
        SmartSceneBean smartSceneBeanBySceneId=SceneDataModelManager.getInstance().getSmartSceneBeanBySceneId(bean.getId());

        if (smartSceneBeanBySceneId!=null){
            // A scene with no conditions gets a single condition of entity type 99 added to the
            // cached bean itself before it becomes the current edit bean.
            if (smartSceneBeanBySceneId.conditions==null || smartSceneBeanBySceneId.conditions.isEmpty()){
                List<SceneCondition> conditions=new ArrayList<>();
                SceneCondition sceneCondition=new SceneCondition();
                sceneCondition.setEntityType(99);
                conditions.add(sceneCondition);
                smartSceneBeanBySceneId.setConditions(conditions);
            }
            SceneDataModelManager.getInstance().setCurEditSmartSceneBean(smartSceneBeanBySceneId);
        }
        intent.putExtra("imageUri", bean.getBackground());

        // Manual and smart editors share request code 909; their results come back through
        // backAndUpdateList.
        ActivityCompat.startActivityForResult(activity, intent, 909, null);
    }

    public void gotoEditSmartScene(SceneMenuBean bean) {
        if (bean == null) {
            return;
        }
        Intent intent = SmartEditActivity.getEditSmartActivityIntent(activity);
        // As with manual scenes, the cached bean for the id becomes the current edit bean only
        // when it exists.
        SmartSceneBean smartSceneBeanBySceneId=SceneDataModelManager.getInstance().getSmartSceneBeanBySceneId(bean.getId());
        if (smartSceneBeanBySceneId!=null){
            SceneDataModelManager.getInstance().setCurEditSmartSceneBean(smartSceneBeanBySceneId);
        }
        ActivityNavigator.startActivityForResult(activity, intent, 909, 3,false);

    }


    public void execute(final SmartSceneBean smartBean, boolean permission) {
        // A scene with no id but a non-empty code is ignored.
        if (TextUtils.isEmpty(smartBean.getId()) && !TextUtils.isEmpty(smartBean.getCode())) {
            return;
        }
        // Status 0 runs the scene, 1 and 3 show a toast, -1 and 2 open the editor or the
        // no-permission dialog; any other status leaves executred at -1 and does nothing.
        final int status = sceneListModel.canSceneExecute(smartBean);
        int executred = -1;
        switch (status) {
            case 0:
                executred = 0;
                break;
            case 1:
                // executred holds a string resource id here, e.g. status 1 makes the default
                // branch below toast ty_smart_scene_all_device_offline.
                executred = R.string.ty_smart_scene_all_device_offline;
                break;
            case 3:
                executred = R.string.ty_smart_scene_all_device_abnor;
                break;
            case -1:
            case 2:
                if (permission) {
                    gotoEditManualScene(smartBean);
                } else {
                    view.showNoPermissionDialog();
                }
                break;
        }
        switch (executred) {
            case 0: {

                // Recommended scenes skip all local routing: the execute screen is shown and the
                // model runs them through executeRecommend.
                if (smartBean.isRecommended()) {
                    showExecuteActivity(smartBean);
                    sceneListModel.executeRecommend(smartBean);
                    break;
                }
                List<SceneTask> sceneTasks = smartBean.getActions();

                // The full action list is copied so actions can be removed for this run and
                // restored at the end.
                List<SceneTask> originTasks = new ArrayList<>();
                originTasks.addAll(sceneTasks);

                List<SceneTask> temTask = new ArrayList<>();
                // Push, voice-call and SMS actions are removed, so the execute screen and every
                // execution path below receive the bean without them.
                for (SceneTask task : sceneTasks) {
                    if (TextUtils.equals(task.getActionExecutor(), "appPushTrigger")
                            || TextUtils.equals(task.getActionExecutor(), "mobileVoiceSend")
                            || TextUtils.equals(task.getActionExecutor(), "smsSend")
                            ) {
                        temTask.add(task);
                    }
                }

                smartBean.getActions().removeAll(temTask);
                if (smartBean.getActions() != null && !smartBean.getActions().isEmpty()) {
                    smartBean.getActions().removeAll(temTask);
                }
                // The execute screen gets the bean serialized at this moment, so it shows the
                // actions after the notification ones were removed.
                showExecuteActivity(smartBean);

                List<SceneTask> localZigbeeTask = new ArrayList<>();
                boolean hasZigbeeLocal = false;
                boolean isSpecialType = false;
                boolean isAllDeviceOnline = true;
                // The loop walks the original list, so removed notification actions are still
                // checked for the special-type flag.
                for (SceneTask sceneTask : originTasks) {
                    String entityId = sceneTask.getEntityId();
                    DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(entityId);
                    // A task is handled by local ZigBee only if its device is a ZigBee sub-device,
                    // is locally online, and SceneUtil accepts the task as a local scene task.
                    if (deviceBean != null && deviceBean.isZigBeeSubDev() && deviceBean.getIsLocalOnline()) {
                        if (SceneUtil.isLocalSceneTask(sceneTask)) {
                            localZigbeeTask.add(sceneTask);
                            hasZigbeeLocal = true;
                        }
                    }

                    if (SceneTaskManager.getInstance().taskIsSpecialType(sceneTask.getActionExecutor())) {
                        isSpecialType = true;
                    }

                    // 如果是群组，群内是否都在线
                    if (TextUtils.equals("deviceGroupDpIssue", sceneTask.getActionExecutor())) {
                        GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(Long.parseLong(sceneTask.getEntityId()));
                        if (groupBean != null) {
                            List<DeviceBean> deviceBeans = groupBean.getDeviceBeans();
                            if (deviceBeans != null && !deviceBeans.isEmpty()) {
                                for (DeviceBean deviceBean1 : deviceBeans) {
                                    if (!deviceBean1.getIsLocalOnline()) {
                                        isAllDeviceOnline = false;
                                    }
                                }
                            }
                        }
                        // Group tasks skip the device online check below, so only member devices
                        // decide the group's online state.
                        continue;
                    }
                    // 如果是设备，设备是否都在线
                    if (deviceBean != null && !deviceBean.getIsLocalOnline()) {
                        isAllDeviceOnline = false;
                    }
                }
                // Local ZigBee tasks are removed so the paths below don't send them a second time.
                smartBean.getActions().removeAll(localZigbeeTask);
                if (smartBean.isNewLocalScene()) {
                    // Only the first dpIssue task is used, because executeTaskOnDevice runs the
                    // whole scene by scene id through that device's mesh id; remaining actions are
                    // tried before the ZigBee ones.
                    boolean triggered = false;
                    if (!smartBean.getActions().isEmpty()) {
                        for (SceneTask task : smartBean.getActions()) {
                            if (TextUtils.equals(task.getActionExecutor(), "dpIssue")) {
                                executeTaskOnDevice(task, smartBean.getId());
                                triggered = true;
                                break;
                            }
                        }
                    }
                    if (!triggered) {
                        for (SceneTask task : localZigbeeTask) {
                            if (TextUtils.equals(task.getActionExecutor(), "dpIssue")) {
                                executeTaskOnDevice(task, smartBean.getId());
                                break;
                            }
                        }
                    }
                } else {
                    if (hasZigbeeLocal) {
                        sceneListModel.executeLocalZigbee(localZigbeeTask);
                    }

                    // A special-type action sends the whole scene to the cloud even when every
                    // device is online.
                    if (isSpecialType) {
                        sceneListModel.execute(smartBean);
                    } else {
                        if (isAllDeviceOnline) {
                            executeTasksLocally(smartBean.getActions());
                        } else {
                            // With a device offline, the cloud is used unless nothing is left to
                            // run or the network is unusable, e.g. one offline Wi-Fi plug with a
                            // working network goes to the cloud.
                            if (smartBean.getActions().isEmpty() || !NetUtils.isNetSystemUsable(activity)) {
                                executeTasksLocally(smartBean.getActions());
                            } else {
                                sceneListModel.execute(smartBean);
                            }
                        }
                    }
                }

                // The original list is put back so the cached bean keeps every action, including
                // those removed for this run.
                smartBean.setActions(originTasks);

                break;
            }
            // Status -1 or 2 was already handled above, so nothing more happens.
            case -1:
                break;
            default:
                ToastUtil.showToast(activity, executred);
                break;
        }
    }

    private void executeTaskOnDevice(SceneTask task, String sceneId) {
        String entityId = task.getEntityId();
        final DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(entityId);
        // Only ZigBee sub-devices are handled; any other or unknown device triggers nothing.
        if (deviceBean != null && deviceBean.isZigBeeSubDev()) {
            String meshId = deviceBean.getMeshId();
            if (deviceBean.getIsLocalOnline()) {
                // A locally online device runs the scene over the local gateway by mesh id,
                // otherwise through the online route.
                sceneListModel.executeLocalZigbeeNew(meshId, sceneId);
            } else {
                sceneListModel.executeSceneOnline(meshId, sceneId);
            }
        }
    }

    private void executeTasksLocally(final List<SceneTask> actions) {
        // 前端写入
        for (int i = 0; i < actions.size(); i++) {
            final SceneTask task = actions.get(i);
            // Group actions are always sent, with no check of taskIsCanLocalExecute.
            if (TextUtils.equals(task.getActionExecutor(), "deviceGroupDpIssue")) {
                GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(Long.parseLong(task.getEntityId()));
                if (groupBean != null) {
                    final JSONObject dpObject = new JSONObject(task.getExecutorProperty());
                    // A group with a mesh id and type 1 is sent as a SIG mesh group when the home
                    // knows a SIG mesh bean for that id, and as a plain mesh group otherwise.
                    if (!TextUtils.isEmpty(groupBean.getMeshId()) && groupBean.getType() == 1) {
                        if (TuyaHomeSdk.getSigMeshInstance().getSigMeshBean(groupBean.getMeshId()) != null) {
                            SceneLocalExecuteUtils.sigMeshGoupExecute(groupBean, dpObject.toJSONString());
                        } else {
                            SceneLocalExecuteUtils.meshGoupExecute(groupBean, dpObject.toJSONString());
                        }
                    } else {
                        SceneLocalExecuteUtils.groupExecute(groupBean, dpObject.toJSONString());
                    }
                }
            } else if (SceneTaskManager.getInstance().taskIsCanLocalExecute(task.getActionExecutor())) {
                DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(task.getEntityId());
                if (deviceBean != null) {
                    final DeviceBean device = deviceBean;
                    final JSONObject dpObject = new JSONObject(task.getExecutorProperty());
                    if (device.isBleMesh()) {
                        TimerTask timerTask = null;
                        if (device.isBlueMesh()) {
                            timerTask = new TimerTask() {
                                @Override
                                public void run() {
                                    SceneLocalExecuteUtils.meshDeviceExecute(device, dpObject.toJSONString());
                                }
                            };
                        } else if (device.isSigMesh()) {
                            timerTask = new TimerTask() {
                                @Override
                                public void run() {
                                    SceneLocalExecuteUtils.sigMeshDeviceExecute(device, dpObject.toJSONString());
                                }
                            };
                        }
                        if (timerTask != null) {
                            // The delay uses the task's index in the whole action list, so index 0
                            // runs at once and index 2 after 700 ms even if earlier actions were
                            // not mesh; the tasks run on the Timer's thread.
                            timer.schedule(timerTask, 350 * i);
                        }

                    } else if (TextUtils.equals(task.getActionExecutor(), "irIssueVii")) {
                        // The properties are copied into a new map that goes through decodeRaw
                        // before it is sent, leaving the task's own properties untouched.
                        Map<String, Object> dpMap = new HashMap<>();
                        dpMap.putAll(task.getExecutorProperty());
                        SceneLocalExecuteUtils.decodeRaw(device.devId, dpMap);
                        SceneLocalExecuteUtils.wifiDeviceExecute(device.devId, new JSONObject(dpMap).toJSONString());
                    } else {
                        SceneLocalExecuteUtils.wifiDeviceExecute(device.devId, dpObject.toJSONString());
                    }
                }
            }
        }
    }

    /**
     * showExecuteActivity
     */
    public void showExecuteActivity(final SmartSceneBean smartBean) {
        try {
            // When the scene main service names an execute activity class, that class is launched;
            // otherwise, or when the class can't be loaded, the built-in
            // MatrixSceneExecuteActivity is used.
            SceneMainService sceneMainService = (SceneMainService) MicroContext.getServiceManager().findServiceByInterface(SceneMainService.class.getName());
            if (sceneMainService != null && ! TextUtils.isEmpty(sceneMainService.getSceneExecuteActivity())){
                Class<?> mClazz = Class.forName(sceneMainService.getSceneExecuteActivity());
                Intent toExecuteScene = new Intent(activity, mClazz);
                // The scene is passed as a JSON string under extra_execute_scene, the same key the
                // fallback screen receives.
                toExecuteScene.putExtra("extra_execute_scene", JSONObject.toJSONString(smartBean));
                ActivityNavigator.startActivity(activity, toExecuteScene, 5, false);
            }else {
                startMatrixExecuteActivity(smartBean);
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            startMatrixExecuteActivity(smartBean);
        }
    }

    private void startMatrixExecuteActivity(SmartSceneBean smartBean) {
        Intent toExecuteScene = new Intent(activity, MatrixSceneExecuteActivity.class);
        toExecuteScene.putExtra("extra_execute_scene", JSONObject.toJSONString(smartBean));
        ActivityNavigator.startActivity(activity, toExecuteScene, 5, false);
    }

    /**
     * 显示无权限弹窗
     */
    public void showNoPermissionDialog() {
        // The dialog has no click listener, so confirming only closes it.
        FamilyDialogUtils.showConfirmDialog(activity
                , activity.getResources().getString(R.string.ty_member_not_operate)
                , activity.getResources().getString(R.string.ty_contact_manager)
                , activity.getResources().getString(R.string.got_it)
                , null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        sceneListModel.onDestroy();
        // Cancelling drops any mesh commands still waiting, and the timer cannot schedule new
        // tasks afterwards.
        if (timer != null) {
            timer.cancel();
        }
    }
}
