package com.tuya.smart.scene.schedule.choosescene.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.scene.schedule.choosescene.presenter.ChooseScenePresenter;

/**
 * Gives the choose-scene screen its room scene list through the handler.
 */
public class ChooseSceneModel extends BaseModel implements IChooseSceneModel{

    public ChooseSceneModel(Context context, SafeHandler handler) {
        super(context, handler);

    }

    @Override
    public void getSceneList() {
        // Posts the rooms from SceneDataModelManager at once with the success code. This method
        // never posts MSG_GET_SCENE_LIST_FAILED.
        resultSuccess(ChooseScenePresenter.MSG_GET_SCENE_LIST_SUCCESS, SceneDataModelManager.getInstance().getRoomSceneBeans());
    }

    @Override
    public void onDestroy() {

    }

}
