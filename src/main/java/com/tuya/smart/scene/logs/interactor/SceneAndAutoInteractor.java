package com.tuya.smart.scene.logs.interactor;

import com.tuya.smart.scene.base.bean.SmartSceneBean;

/**
 * Whether a logged scene or automation still exists and the user may open it.
 */
public interface SceneAndAutoInteractor {
    void checkSceneAndAutoDetail(String sceneId, GetSceneAndAutoDetailCallback callback);

    interface GetSceneAndAutoDetailCallback {
        void onGetDetailSuccess(SmartSceneBean sceneBean);

        void onGetDetailFailure(int errorCode);
    }
}
