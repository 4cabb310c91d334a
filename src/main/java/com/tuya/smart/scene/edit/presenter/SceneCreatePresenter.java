/*
 * Builds and saves a new scene from the model's condition and task lists and from the view's name,
 * cover and pin fields. saveScene validates the input and reports each rejection as message 1107,
 * carrying a Result with its own code and text. When zigbeeOnly is set and some actions target
 * ZigBee sub-devices, the built scene waits in pendingScene while validation runs. A later
 * TYPE_CREAT event creates it. Otherwise the scene is created at once.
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
import com.tuya.smart.scene.base.utils.SceneUtil;
import com.tuya.smart.scene.edit.activity.SmartAddActivity;
import com.tuya.smart.scene.edit.model.IBaseSceneModel;
import com.tuya.smart.scene.edit.model.SceneCreateModel;
import com.tuya.smart.scene.edit.view.ISceneEditView;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

public class SceneCreatePresenter extends BaseScenePresenter implements ZigbeeValidateEvent {

    private SmartSceneBean pendingScene;

    public SceneCreatePresenter(Activity activity, ISceneEditView sceneEditView) {
        super(activity, sceneEditView);
    }

    @Override
    protected IBaseSceneModel createSceneModel() {
        return new SceneCreateModel(activity, mHandler);
    }

    @Override
    public boolean isMaunalCondition() {
        // The scene counts as manual when either flag is set.
        return manualCondition || zigbeeOnly;
    }

    @Override
    public void initView() {
        super.initView();
        // A new scene starts with an empty task list.
        view.updateTaskList(new ArrayList<SceneTask>());
    }

    @Override
    public void saveScene() {
        if (checkSceneValid()) {
            SmartSceneBean sceneBean = new SmartSceneBean();
            List<SceneCondition> sceneConditions = model.getAllSceneConditionList();
            List<SceneTask> sceneTaskList = model.getAllSceneTaskList();
            // Empty conditions are rejected only when the host is SmartAddActivity, while empty
            // actions are rejected in every case. Each rejection posts 1107 and returns without
            // saving.
            if ((activity instanceof SmartAddActivity) && (sceneConditions == null || sceneConditions.size() == 0)) {
                Message message = mHandler.obtainMessage(1107);
                message.obj = new Result("100001", activity.getString(R.string.conditions_not_empty));
                mHandler.sendMessage(message);
                return;
            } else if (sceneTaskList == null || sceneTaskList.size() == 0) {
                Message message = mHandler.obtainMessage(1107);
                message.obj = new Result("100002", activity.getString(R.string.actions_not_empty));
                mHandler.sendMessage(message);
                return;
            } else {
                // A non-empty message from delayLogic blocks the save, and the message text is
                // posted as code 100003.
                String msg = SceneUtil.delayLogic(sceneTaskList);
                if (!TextUtils.isEmpty(msg)) {
                    Message mess = mHandler.obtainMessage(1107);
                    mess.obj = new Result("100003", msg);
                    mHandler.sendMessage(mess);
                    return;
                }

                sceneBean.setPreConditions(model.getSceneBean().getPreConditions());
                sceneBean.setName(view.getSceneName());
                sceneBean.setConditions(sceneConditions);
                sceneBean.setActions(sceneTaskList);
                sceneBean.setBackground(view.getBgUrl());
                sceneBean.setCoverIcon(view.getCoverIcon());
                sceneBean.setCoverColor(view.getCoverColor());
                sceneBean.setTop(view.getSwitchTop());

                // A condition type of 0 is stored as match type 1, and any other value passes
                // through. Example: 0 becomes 1, and 2 stays 2.
                sceneBean.setMatchType(model.getConditionType() == 0 ?
                        1 : model.getConditionType());

                List<SceneTask> zigbeeSubTasks = new ArrayList<>();
                // An action is collected only when its entity id resolves to a device whose
                // isZigBeeSubDev is true. Ids with no device bean are skipped.
                for (SceneTask task : sceneBean.getActions()) {
                    DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(task.getEntityId());
                    if (deviceBean != null && deviceBean.isZigBeeSubDev()) {
                        zigbeeSubTasks.add(task);
                    }
                }

                // The scene is kept in pendingScene until onEvent receives TYPE_CREAT. The second
                // list passed to zigbeeValidate is empty.
                if (zigbeeOnly && !zigbeeSubTasks.isEmpty()) {
                    pendingScene = sceneBean;
                    view.showZigbeeValidateView();
                    model.zigbeeValidate(zigbeeSubTasks, new ArrayList<SceneTask>());
                } else {
                    model.createScene(sceneBean);
                }

            }
        }
    }

    @Override
    public void onEvent(EventSceneZigbeeModel zigbeeEvent) {
        // TYPE_CREAT creates the pending scene if there is one. TYPE_RETRY shows the validation
        // view again and retries with the event type. Other types are ignored.
        if (zigbeeEvent.getType() == EventSceneZigbeeModel.TYPE_CREAT) {
            if (pendingScene != null) {
                model.createScene(pendingScene);
            }
        } else if (zigbeeEvent.getType() == EventSceneZigbeeModel.TYPE_RETRY) {
            view.showZigbeeValidateView();
            model.zigbeeRetry(zigbeeEvent.getType());
        }
    }

}
