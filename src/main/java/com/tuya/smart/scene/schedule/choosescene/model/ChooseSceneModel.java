/*
 * Loads the room-grouped scene list for the choose-scene screen. Results go out through
 * BaseModel's resultSuccess or resultError, using the message codes defined in
 * ChooseScenePresenter. When SceneDataModelManager already holds rooms, they are reused; otherwise
 * the current home's scenes are fetched through that manager.
 */
package com.tuya.smart.scene.schedule.choosescene.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.manager.SceneCacheDataManager;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.scene.base.utils.SceneUtil;
import com.tuya.smart.scene.schedule.choosescene.presenter.ChooseScenePresenter;

import java.util.List;

public class ChooseSceneModel extends BaseModel implements IChooseSceneModel{

    public ChooseSceneModel(Context context, SafeHandler handler) {
        super(context, handler);

    }

    @Override
    public void getSceneList() {
        // Posts the rooms from SceneDataModelManager with the success code; while that cache is
        // empty (no scene screen loaded it yet) the current home's scenes are loaded into it first.
        HomeBean home = TuyaHomeSdk.getDataInstance().getHomeBean(SceneUtil.getHomeId());
        // With a null home the cached list is posted even when it is empty, so the view receives
        // an empty list rather than an error.
        if (!SceneDataModelManager.getInstance().getRoomSceneBeans().isEmpty() || home == null) {
            resultSuccess(ChooseScenePresenter.MSG_GET_SCENE_LIST_SUCCESS, SceneDataModelManager.getInstance().getRoomSceneBeans());
            return;
        }
        SceneDataModelManager.getInstance().getSceneList(home, new SceneCacheDataManager.SceneDataRequestListener() {
            @Override
            public void onSuc(List<SmartSceneBean> scenes, List<SmartSceneBean> collections) {
                // The callback's own lists are ignored; the rooms are read back from the manager,
                // which the fetch has just filled.
                resultSuccess(ChooseScenePresenter.MSG_GET_SCENE_LIST_SUCCESS, SceneDataModelManager.getInstance().getRoomSceneBeans());
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                // The failure code carries the SDK's error code and message as given.
                resultError(ChooseScenePresenter.MSG_GET_SCENE_LIST_FAILED, errorCode, errorMsg);
            }
        });
    }

    /**
     * Nothing is held that needs releasing.
     */
    @Override
    public void onDestroy() {

    }

}
