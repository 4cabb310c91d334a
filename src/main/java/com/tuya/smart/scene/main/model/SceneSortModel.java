/*
 * Sends scene reordering and scene deletion requests through the home SDK and reports each outcome
 * to the presenter via resultSuccess or resultError with the presenter's WHAT_ codes. Reordering
 * sends only the scene ids, in list order. Deleting a tap-to-run scene (not a local linkage, has
 * actions, no conditions) that drives a ZigBee sub-device first starts a local-scene configuration
 * through SceneZigbeeManager. After that it asks the cloud to delete the scene. A successful
 * delete also drops the scene from the SceneDataModelManager cache. onDestroy releases the shared
 * SceneZigbeeManager state.
 */
package com.tuya.smart.scene.main.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaZigBeeConfigLocalSceneCallback;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.scene.base.utils.SceneUtil;
import com.tuya.smart.scene.base.utils.SceneZigbeeManager;
import com.tuya.smart.scene.main.presenter.SceneSortPresenter;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SceneSortModel extends BaseModel implements ISceneSortModel {
    public SceneSortModel(Context context, SafeHandler safeHandler) {
        super(context, safeHandler);
    }

    @Override
    public void sortScene(List<SmartSceneBean> smartSceneList) {
        // The ids keep the order of the list, so the position of each bean is the new sort order;
        // an empty list sends an empty id list.
        List<String> ids = new ArrayList<>();
        for (SmartSceneBean sceneBean : smartSceneList) {
            ids.add(sceneBean.getId());
        }
        TuyaHomeSdk.getSceneManagerInstance().sortSceneList(SceneUtil.getHomeId(), ids, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                resultError(SceneSortPresenter.WHAT_SORT_FAIL, code, error);
            }

            @Override
            public void onSuccess() {
                resultSuccess(SceneSortPresenter.WHAT_SORT_SUC, "");
            }
        });

    }

    @Override
    public void deleteScene(final SmartSceneBean scene) {
        List<SceneTask> tasks = scene.getActions();
        List<SceneCondition> conditions = scene.getConditions();
        // Only scenes that are not local linkages, have at least one action and have no conditions
        // are checked for ZigBee sub-device actions.
        if (!scene.isLocalLinkage() && tasks != null && !tasks.isEmpty() && (conditions == null || conditions.isEmpty())) {
            boolean hasZigbeeInLoacl = false;
            for (SceneTask sceneTask : tasks) {
                String entityId = sceneTask.getEntityId();
                // The task's entity id is looked up as a device; ids that match no device give
                // null and are skipped.
                DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(entityId);
                if (deviceBean != null && deviceBean.isZigBeeSubDev()) {
                    hasZigbeeInLoacl = true;
                    break;
                }
            }
            // The local ZigBee step is started without waiting for its result, so the cloud delete
            // below runs whether or not it succeeds.
            if (hasZigbeeInLoacl) {
                zigbeeAllDelete(scene.getActions());
            }
        }
        TuyaHomeSdk.newSceneInstance(scene.getId()).deleteScene(new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                resultError(SceneSortPresenter.WHAT_DELETE_FAIL, code, error);
            }

            @Override
            public void onSuccess() {
                // The cache entry is removed only after the cloud confirms the delete; on error
                // the cached scene stays.
                SceneDataModelManager.getInstance().removeScene(scene.getId());
                resultSuccess(SceneSortPresenter.WHAT_DELETE_SUC, "");
            }
        });
    }

    public void zigbeeAllDelete(List<SceneTask> tasks) {
        List<SceneTask> taskNew = new ArrayList<>();
        taskNew.addAll(tasks);
        // The first list is empty and the second holds a copy of every action, so later changes to
        // the scene's own action list don't alter what the manager was given.
        SceneZigbeeManager.init(new ArrayList<SceneTask>(), taskNew);
        // The callback only logs the size of the returned list; nothing is reported to the
        // presenter.
        SceneZigbeeManager.getTuyaZigBeeLocalScene().startConfigLocalScene(new ITuyaZigBeeConfigLocalSceneCallback() {

            @Override
            public void onLocalSceneConfigSuccess(List<SceneTask> list, Map<String, Integer> map) {
                L.i("HHHHH", null != list ? "zigbee delete size:" + list.size() : "zigbee delete size 0");
            }
        });
    }

    @Override
    public void onDestroy() {
        SceneZigbeeManager.onDestroy();
    }
}
