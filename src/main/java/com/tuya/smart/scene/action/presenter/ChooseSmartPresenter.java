/*
 * Turns the scenes the user picked into actions of the scene being edited. getSmartList supplies
 * either the manual or the smart scenes. choose wraps each picked scene in a task, saves all the
 * tasks in one call and then closes the chooser screens.
 */
package com.tuya.smart.scene.action.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.action.view.IChooseSmartView;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.event.SceneEventSender;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChooseSmartPresenter extends BasePresenter {
    private String sceneId;
    private IChooseSmartView view;

    public ChooseSmartPresenter(Context context, IChooseSmartView view) {
        this.view = view;
    }

    /**
     * This must be set before choose, which saves under this id.
     */
    public void setSceneId(String id) {
        this.sceneId = id;
    }

    /**
     * Type 0 gives the manual scenes; any other value gives the smart scenes.
     */
    public List<SmartSceneBean> getSmartList(int type){
        if (type == 0){
            return SceneDataModelManager.getInstance().getManualSceneBeans();
        }else {
            return SceneDataModelManager.getInstance().getSmartSceneBeans();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {

        return super.handleMessage(msg);
    }

    /**
     * flag only matters for scenes with conditions. type selects the update mode: 1 maps to 2 and
     * anything else maps to 3.
     */
    public void choose(List<SmartSceneBean> smartSceneBeans, boolean flag, int type){
        List<SceneTask> sceneTasks = new ArrayList<>();
        for (SmartSceneBean smartSceneBean : smartSceneBeans){
            HashMap<String, Object> devProperty = new HashMap<>();//注意，面性的key固定为“-1”
            devProperty.put("-1", "-1");
            SceneTask sceneTask = TuyaHomeSdk.getSceneManagerInstance().createDpTask(smartSceneBean.getId(), devProperty);
            // The task is built from the dp-task factory, but its executor property is cleared, so
            // only the entity fields and the executor name below identify the scene.
            sceneTask.setExecutorProperty(null);
            sceneTask.setDevIcon(smartSceneBean.getBackground());
            sceneTask.setEntityId(smartSceneBean.getId());
            sceneTask.setEntityName(smartSceneBean.getName());

            // A scene with no conditions, or with exactly one condition of entity type 99, gets
            // ruleTrigger. Any other scene gets ruleEnable or ruleDisable, as flag (the screen's
            // "Enabled" switch) says.
            if (smartSceneBean.getConditions() != null && smartSceneBean.getConditions().size() > 0){
                // Example: a scene with two conditions and flag false ends up with "ruleDisable".
                if (smartSceneBean.getConditions().size() == 1){
                    if (smartSceneBean.getConditions().get(0).getEntityType() == 99){
                        sceneTask.setActionExecutor("ruleTrigger");
                    }else {
                        sceneTask.setActionExecutor(flag ? "ruleEnable" : "ruleDisable");
                    }
                }else {
                    sceneTask.setActionExecutor(flag ? "ruleEnable" : "ruleDisable");
                }
            }else {
                sceneTask.setActionExecutor("ruleTrigger");
            }
            sceneTasks.add(sceneTask);

        }
        // Every task is saved in one call, then the list refreshes and the screens before this one
        // close, and only then does this screen finish.
        SceneDataModelManager.getInstance().multiTaskUpdate(sceneId, sceneTasks, type == 1 ? 2:3);
        SceneEventSender.updateSceneTask(-1);
        SceneEventSender.closeBeforeActivity();
        view.finishActivity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
