/*
 * Backs the scene edit screen: it fills the view from the model and, on save, builds a
 * SmartSceneBean either for a new scene or for an existing one. Validation failures are posted to
 * mHandler as message 1107, each carrying a Result with its own code. When Zigbee sub-device
 * actions need local validation, the bean is parked in pendingBean, the validation view is shown
 * and the model is asked to validate the changed tasks. The outcome comes back through onEvent,
 * which then creates or updates the pending bean, retries, deletes the scene or closes the screen.
 */
package com.tuya.smart.scene.edit.presenter;

import android.app.Activity;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.event.ZigbeeValidateEvent;
import com.tuya.smart.scene.base.event.model.EventSceneZigbeeModel;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.scene.base.utils.SceneUtil;
import com.tuya.smart.scene.edit.model.IBaseSceneModel;
import com.tuya.smart.scene.edit.model.SceneEditModel;
import com.tuya.smart.scene.edit.view.ISceneEditView;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SceneEditPresenter extends BaseScenePresenter implements ZigbeeValidateEvent {
    /**
     * New or changed Zigbee actions found by the diff in updateExistingScene; cleared at the start
     * of each diff and handed to model.zigbeeValidate together with removedTasks.
     */
    private List<SceneTask> updatedTasks = new ArrayList<>();
    /**
     * Old Zigbee actions with no matching new action, filled alongside updatedTasks and cleared at
     * the same point.
     */
    private List<SceneTask> removedTasks = new ArrayList<>();
    /**
     * Bean waiting on Zigbee validation; onEvent reads it for TYPE_EDIT, and a null value there
     * means there is nothing to save, so the activity is closed.
     */
    private SmartSceneBean pendingBean;

    public SceneEditPresenter(Activity activity, ISceneEditView mView) {
        super(activity, mView);
        // The inherited manualCondition flag is true when the scene being edited has a null or
        // empty condition list.
        manualCondition = (SceneDataModelManager.getInstance().getCurEditSmartSceneBean().conditions == null ||
                SceneDataModelManager.getInstance().getCurEditSmartSceneBean().conditions.isEmpty());
    }

    @Override
    protected IBaseSceneModel createSceneModel() {
        return new SceneEditModel(activity, mHandler);
    }

    @Override
    public boolean isMaunalCondition() {
        // Either flag is enough to treat the scene as manually triggered.
        return manualCondition || zigbeeOnly;
    }

    @Override
    public void initView() {
        // The recommend flag is pushed before super.initView runs.
        view.isRecommend(model.isRecommended());
        super.initView();

        // Read from the launching intent, and false when the extra is absent.
        boolean smartCreate = activity.getIntent().getBooleanExtra("extra_isSmartCreate", false);

        // 首次智能创建的情景
        if (smartCreate && !model.isRecommended()) {
            // A generated name is shown only when both lists have at least one entry; it is built
            // from the first condition and the first action, and otherwise no name is set here.
            SmartSceneBean bean = SceneDataModelManager.getInstance().getCurEditSmartSceneBean();
            if (bean.getConditions() != null &&
                    bean.getConditions().size() > 0
                    && bean.getActions() != null
                    && !bean.getActions().isEmpty()) {
                view.showSceneName(SceneUtil.titleGeneral(activity, bean.getConditions().get(0), bean.getActions().get(0)));
            }
        } else {
            view.showSceneName(model.getSceneName());
        }
        // A smart-created scene is always shown as pinned, whatever the model says.
        view.isTop(smartCreate || model.getStickTop());
        view.updateTaskList(model.getTaskMenuList());
        view.updateConditionList(model.getConditionMenuList());
        view.updateConditionType(model.getConditionType());
        view.needShowUpdateTips(model.isNeedShowUpdate());
        view.updateEffectivePeriod();
    }

    @Override
    public void saveScene() {
        if (!checkSceneValid()) {
            return;
        }
        // 调用新建情景面板接口
        if (TextUtils.isEmpty(SceneDataModelManager.getInstance().getCurEditSmartSceneBean().getId())) {
            initDpTask();
        } else {
            // 调用更改情景面板接口
            updateExistingScene();
        }
    }

    /**
     * Checks run in order: conditions, then actions, then delay logic. The first failure posts
     * message 1107 and stops, so nothing is created.
     */
    private void initDpTask() {
        SmartSceneBean updatedSceneBean = new SmartSceneBean();

        List<SceneCondition> conditions = model.getAllSceneConditionList();
        List<SceneTask> actions = model.getAllSceneTaskList();
        if (conditions == null || conditions.size() == 0) {
            Message msg = mHandler.obtainMessage(1107);
            msg.obj = new Result("100001", activity.getString(R.string.conditions_not_empty));
            mHandler.sendMessage(msg);
        } else if (actions == null || actions.size() == 0) {
            Message msg = mHandler.obtainMessage(1107);
            msg.obj = new Result("100002", activity.getString(R.string.actions_not_empty));
            mHandler.sendMessage(msg);
        } else {
            // A non-empty string from delayLogic is treated as the error text and reported with
            // code 100003.
            String local = SceneUtil.delayLogic(actions);
            if (!TextUtils.isEmpty(local)) {
                Message msg = mHandler.obtainMessage(1107);
                msg.obj = new Result("100003", local);
                mHandler.sendMessage(msg);
            } else {
                updatedSceneBean.setPreConditions(model.getSceneBean().getPreConditions());
                updatedSceneBean.setName(view.getSceneName());
                updatedSceneBean.setConditions(conditions);
                updatedSceneBean.setActions(actions);
                updatedSceneBean.setBackground(view.getBgUrl());
                updatedSceneBean.setCoverIcon(view.getCoverIcon());
                updatedSceneBean.setCoverColor(view.getCoverColor());
                updatedSceneBean.setTop(view.getSwitchTop());
                // New scenes are always created disabled.
                updatedSceneBean.setEnabled(false);
                // A condition type of 0 is stored as match type 1, while any other value passes
                // through unchanged (0 gives 1, 2 gives 2).
                updatedSceneBean.setMatchType(model.getConditionType() == 0 ? 1 : model.getConditionType());
                // Collects the actions whose entity resolves, in the SDK's cached data, to a
                // Zigbee sub-device.
                List<SceneTask> zigbeeTasks = new ArrayList<>();
                for (SceneTask task : updatedSceneBean.getActions()) {
                    DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(task.getEntityId());
                    if (deviceBean != null && deviceBean.isZigBeeSubDev()) {
                        zigbeeTasks.add(task);
                    }
                }
                // This uses the inherited zigbeeOnly field. The removed list is empty because a
                // new scene has no old actions.
                if (zigbeeOnly && !zigbeeTasks.isEmpty()) {
                    pendingBean = updatedSceneBean;
                    view.showZigbeeValidateView();
                    model.zigbeeValidate(zigbeeTasks, new ArrayList<SceneTask>());
                } else {
                    model.createScene(updatedSceneBean);
                }
            }
        }
    }

    /**
     * Rebuilds the scene under its existing id, runs the same three checks as initDpTask, and then
     * either saves directly or first validates the Zigbee changes.
     */
    private void updateExistingScene() {
        SmartSceneBean updatedSceneBean = new SmartSceneBean();
        updatedSceneBean.setName(view.getSceneName());
        List<SceneCondition> preCondition = model.getAllSceneConditionList();

        if (preCondition == null || preCondition.isEmpty()) {
            Message msg = mHandler.obtainMessage(1107);
            msg.obj = new Result("100001", activity.getString(R.string.conditions_not_empty));
            mHandler.sendMessage(msg);
        } else {
            List<SceneTask> actionList = model.getAllSceneTaskList();

            List<SceneTask> oldActionList = model.getOldSceneTaskList();
            if (actionList == null || actionList.isEmpty()) {
                Message msg = mHandler.obtainMessage(1107);
                msg.obj = new Result("100002", activity.getString(R.string.actions_not_empty));
                mHandler.sendMessage(msg);
            } else {
                String local = SceneUtil.delayLogic(actionList);
                if (!TextUtils.isEmpty(local)) {
                    Message msg = mHandler.obtainMessage(1107);
                    msg.obj = new Result("100003", local);
                    mHandler.sendMessage(msg);
                } else {
                    // This local variable hides the inherited field, so only the value computed
                    // below decides this save.
                    boolean zigbeeOnly = false;
                    // The Zigbee check applies only to scenes that are not local linkages and have
                    // no conditions, or exactly one condition whose entity type is 99.
                    if (!model.getSceneBean().isLocalLinkage() &&
                            (model.getSceneBean().getConditions() == null ||
                                    model.getSceneBean().getConditions().isEmpty() ||
                                    (model.getSceneBean().getConditions().size() == 1 &&
                                            model.getSceneBean().getConditions().get(0).getEntityType() == 99))) {
                        // 判断现在的Rule是不是只是包含zigbee设备的，或者说有新添加的zigbee设备
                        boolean isZigbeeTask = false;
                        // Looks for any local scene task on a Zigbee sub-device, first among the
                        // current actions.
                        for (SceneTask task : actionList) {
                            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(task.getEntityId());
                            if (deviceBean != null
                                    && deviceBean.isZigBeeSubDev()
                                    && SceneUtil.isLocalSceneTask(task)) {
                                isZigbeeTask = true;
                                break;
                            }
                        }

                        if (!isZigbeeTask) {
                            // The old actions are checked too, so a save that removes the last
                            // Zigbee action still goes through validation.
                            for (SceneTask task : oldActionList) {
                                DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(task.getEntityId());
                                if (deviceBean != null
                                        && deviceBean.isZigBeeSubDev()
                                        && SceneUtil.isLocalSceneTask(task)) {
                                    isZigbeeTask = true;
                                    break;
                                }
                            }
                        }
                        zigbeeOnly = isZigbeeTask;
                    }

                    updatedSceneBean.setPreConditions(model.getSceneBean().getPreConditions());
                    updatedSceneBean.setBoundForPanel(model.getSceneBean().isBoundForPanel());
                    updatedSceneBean.setConditions(preCondition);
                    updatedSceneBean.setActions(actionList);


                    updatedSceneBean.setBackground(view.getBgUrl());
                    // The view's cover colour and icon win, and the model's stored values are used
                    // when the view returns null.
                    updatedSceneBean.setCoverColor(view.getCoverColor() != null ? view.getCoverColor() : model.getSceneBean().getCoverColor());
                    updatedSceneBean.setCoverIcon(view.getCoverIcon() != null ? view.getCoverIcon() : model.getSceneBean().getCoverIcon());
                    // Pinning comes from the model here, whereas the create path reads the view's
                    // switch.
                    updatedSceneBean.setTop(model.getStickTop());
                    updatedSceneBean.setId(model.getSceneBean().getId());
                    updatedSceneBean.setMatchType(model.getConditionType() == 0 ? 1 : model.getConditionType());
                    updatedSceneBean.setNewLocalScene(model.getSceneBean().isNewLocalScene());
                    updatedSceneBean.setLocalLinkage(model.getSceneBean().isLocalLinkage());
                    updatedSceneBean.setEnabled(model.getSceneBean().isEnabled());
                    updatedSceneBean.setBrightVisiable(model.getSceneBean().isBrightVisiable());
                    updatedSceneBean.setBrightPercent(model.getSceneBean().getBrightPercent());

                    // The diff only runs when Zigbee validation applies and the model reports that
                    // the actions changed; otherwise the bean is saved directly below.
                    if (zigbeeOnly && model.isUpdateAction()) {
                        List<String> unchangedTask = new ArrayList<>();
                        List<String> changedTask = new ArrayList<>();
                        removedTasks.clear();
                        updatedTasks.clear();
                        // Removal pass: only old actions on online Zigbee sub-devices are checked.
                        // One is kept when some new action has the same entity id, the same number
                        // of executor properties, and at least one key whose value is equal.
                        for (SceneTask task : oldActionList) {
                            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(task.getEntityId());
                            if (deviceBean != null && deviceBean.getIsOnline() && deviceBean.isZigBeeSubDev()) {
                                boolean notExsits = true;
                                for (SceneTask task1 : actionList) {
                                    if (!TextUtils.equals(task1.getEntityId(), task.getEntityId())) {
                                        continue;
                                    }
                                    Map<String, Object> mapA = task.getExecutorProperty();
                                    Map<String, Object> mapB = task1.getExecutorProperty();
                                    if (mapA.size() != mapB.size()) {
                                        continue;
                                    }
                                    boolean exsits = false;
                                    for (Map.Entry<String, Object> item : mapA.entrySet()) {
                                        Object key = item.getKey();
                                        if (mapB.containsKey(key) && item.getValue().equals(mapB.get(key))) {
                                            exsits = true;
                                        }
                                    }
                                    if (exsits) {
                                        notExsits = false;
                                        break;
                                    }
                                }
                                // The entity ids of unmatched old tasks are recorded in
                                // unchangedTask, and the update pass below reads that list.
                                if (notExsits) {
                                    removedTasks.add(task);
                                    unchangedTask.add(task.getEntityId());
                                }
                            }
                        }
                        // Update pass over online Zigbee actions. An entity whose id is already in
                        // unchangedTask skips the search and is always added. For example, old
                        // {switch:true} and new {switch:false} on one device puts the old task in
                        // removedTasks and the new one in updatedTasks.
                        for (SceneTask task : actionList) {
                            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(task.getEntityId());
                            if (deviceBean != null && deviceBean.getIsOnline() && deviceBean.isZigBeeSubDev()) {
                                boolean notExsits = true;
                                if (!unchangedTask.contains(task.getEntityId())) {
                                    for (SceneTask oldTask : oldActionList) {
                                        if (oldTask.getEntityId().equals(task.getEntityId())) {
                                            boolean exsits = true;
                                            // An old task counts as matched only when every one of
                                            // its property keys has an equal, non-null value in
                                            // the new task.
                                            for (Map.Entry<String, Object> item : oldTask.getExecutorProperty().entrySet()) {
                                                if (task.getExecutorProperty().get(item.getKey()) == null ||
                                                        !task.getExecutorProperty().get(item.getKey()).equals(item.getValue())) {
                                                    exsits = false;
                                                }
                                            }
                                            if (exsits) {
                                                notExsits = false;
                                            }
                                        }
                                    }
                                }
                                if (notExsits) {
                                    updatedTasks.add(task);
                                    changedTask.add(task.getEntityId());
                                }
                            }
                        }
                        // Adds any other action for an entity already marked changed, for example
                        // a second action on the same device that matched on its own.
                        // List.contains relies on SceneTask equality.
                        for (SceneTask task : actionList) {
                            if (changedTask.contains(task.getEntityId()) && !updatedTasks.contains(task)) {
                                updatedTasks.add(task);
                            }
                        }
                        // Set before the branch, so onEvent can still save this bean after
                        // validation finishes.
                        pendingBean = updatedSceneBean;
                        // With no Zigbee differences there is nothing to validate, and the scene
                        // is updated straight away.
                        if (!updatedTasks.isEmpty() || !removedTasks.isEmpty()) {
                            view.showZigbeeValidateView();
                            model.zigbeeValidate(updatedTasks, removedTasks);
                        } else {
                            model.updateScene(updatedSceneBean);
                        }
                    } else {
                        // Recommended scenes are saved through saveRecommendScene instead of
                        // updateScene.
                        if (model.getSceneBean().isRecommended()) {
                            model.saveRecommendScene(updatedSceneBean);
                        } else {
                            model.updateScene(updatedSceneBean);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onEvent(EventSceneZigbeeModel event) {
        if (event.getType() == EventSceneZigbeeModel.TYPE_EDIT) {
            if (pendingBean == null) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.finishActivity();
                    }
                }, 100);
                return;
            }
            if (!pendingBean.getActions().isEmpty()) {
                if (TextUtils.isEmpty(pendingBean.getId())) {
                    model.createScene(pendingBean);
                } else {
                    model.updateScene(pendingBean);
                }
            } else {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.finishActivity();
                    }
                }, 100);
            }
        } else if (event.getType() == EventSceneZigbeeModel.TYPE_RETRY || event.getType() == EventSceneZigbeeModel.TYPE_DELETE_RETRY) {
            // Both retry kinds reopen the validation view and pass the event type on to the model.
            view.showZigbeeValidateView();
            model.zigbeeRetry(event.getType());
        } else if (event.getType() == EventSceneZigbeeModel.TYPE_DELETE) {
            model.deleteScene();
        }
    }
}
