/*
 * Holds the outcome of sending scene tasks to ZigBee devices: the succeeded tasks, the failed
 * tasks and an error-code map. getData fills these from the keys "sucTasks", "failTasks" and
 * "errorCode" and must run before a retry has anything to resend. retryTask resends the failed
 * tasks through SceneZigbeeManager. On success, the returned tasks move from the fail list to the
 * success list, and the updated lists and the new error map are posted under
 * SceneZigbeePresenter.WHAT_RETRY_FINISH.
 */
package com.tuya.smart.scene.edit.model;

import android.content.Context;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.home.sdk.api.ITuyaZigBeeConfigLocalSceneCallback;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.base.utils.SceneZigbeeManager;
import com.tuya.smart.scene.edit.presenter.SceneZigbeePresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SceneZigbeeModel extends BaseModel implements ISceneZigbeeModel {

    /**
     * Starting values are empty collections, so the getters return empty lists and an empty map,
     * not null, before getData runs.
     */
    private List<SceneTask> successTasks = new ArrayList<>();
    private List<SceneTask> failTasks = new ArrayList<>();
    private Map<String, Integer> errorCodeMap = new HashMap<>();

    public SceneZigbeeModel(Context context) {
        super(context);
    }

    @Override
    public List<SceneTask> getData(Map<String, ?> bundle) {
        // The fields are replaced by the bundle's objects, not merged. The returned list holds all
        // successes and then all failures. Example: 2 successes and 1 failure give three items
        // with the failure last.
        List<SceneTask> tasks = new ArrayList<>();
        this.successTasks = (List<SceneTask>) bundle.get("sucTasks");
        this.failTasks = (List<SceneTask>) bundle.get("failTasks");
        this.errorCodeMap = (Map<String, Integer>) bundle.get("errorCode");
        tasks.addAll(successTasks);
        tasks.addAll(failTasks);
        return tasks;
    }

    @Override
    public Map<String, Integer> getErrorCode() {
        return this.errorCodeMap;
    }

    @Override
    public void retryTask() {
        List<SceneTask> retryTasks = new ArrayList<>();
        // retrySendCommandTask receives a separate list from failTasks, which the callback later
        // edits.
        retryTasks.addAll(failTasks);

        SceneZigbeeManager.getTuyaZigBeeLocalScene().retrySendCommandTask(retryTasks, new ITuyaZigBeeConfigLocalSceneCallback() {
            @Override
            public void onLocalSceneConfigSuccess(List<SceneTask> sucTasks, Map<String, Integer> errorCode) {
                // removeAll matches tasks through SceneTask equals. The message carries this
                // retry's error map, while errorCodeMap keeps the one from getData.
                successTasks.addAll(sucTasks);
                failTasks.removeAll(sucTasks);

                Map<String, Object> map = new HashMap<>();
                map.put("sucTasks", successTasks);
                map.put("failTasks", failTasks);
                map.put("errorCode", errorCode);
                resultSuccess(SceneZigbeePresenter.WHAT_RETRY_FINISH, map);
            }
        });
    }

    @Override
    public List<SceneTask> getSucTasks() {
        return this.successTasks;
    }

    @Override
    public List<SceneTask> getFailTasks() {
        return this.failTasks;
    }

    @Override
    public void onDestroy() {

    }
}
