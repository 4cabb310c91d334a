/*
 * Looks up one scene or automation by id for the home that SceneUtil.getHomeId() selects, and
 * reports the outcome as a bean or an integer code. Only an admin of that home gets past the first
 * check; a missing home or a non-admin user gets 1002. A found scene comes straight from
 * SceneDataModelManager's store. Otherwise the scene list for the home is fetched and the store is
 * read again. An empty id, a failed fetch and an id still absent after the fetch all give 1003.
 */
package com.tuya.smart.scene.logs.interactor.impl;

import android.text.TextUtils;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.manager.SceneCacheDataManager;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.scene.base.utils.SceneUtil;
import com.tuya.smart.scene.logs.interactor.SceneAndAutoInteractor;
import com.tuya.smart.scene.logs.interactor.repository.SceneAndAutoRepository;

import java.util.List;

public class SceneAndAutoInteractorImpl implements SceneAndAutoInteractor {

    private final SceneAndAutoRepository repository;

    public SceneAndAutoInteractorImpl(SceneAndAutoRepository repository) {
        this.repository = repository;
    }

    @Override
    public void checkSceneAndAutoDetail(String sceneId, GetSceneAndAutoDetailCallback callback) {
        // Every outcome goes through the callback, so without one the method does nothing at all.
        if (null == callback) {
            return;
        }

        HomeBean home = TuyaHomeSdk.newHomeInstance(SceneUtil.getHomeId()).getHomeBean();
        // The admin check runs before any id check, so a non-admin with an empty sceneId gets
        // 1002, not 1003.
        if (null == home || !home.isAdmin()) {
            callback.onGetDetailFailure(1002);
            return;
        }

        if (!TextUtils.isEmpty(sceneId)) {
            // 去缓存里找，如果缓存里有的话，直接返回
            SmartSceneBean smartSceneBean = SceneDataModelManager.getInstance().getSmartSceneBeanBySceneId(sceneId);
            if (smartSceneBean != null) {
                callback.onGetDetailSuccess(smartSceneBean);
                return;
            }
            // 如果缓存中没有找到，调用接口请求数据
            SceneDataModelManager.getInstance().getSceneList(home, new SceneCacheDataManager.SceneDataRequestListener() {
                @Override
                public void onSuc(List<SmartSceneBean> smartSceneBeans, List<SmartSceneBean> smartSceneBeans2) {
                    SmartSceneBean smartSceneBeanBySceneId = SceneDataModelManager.getInstance().getSmartSceneBeanBySceneId(sceneId);
                    if (smartSceneBeanBySceneId != null)
                        callback.onGetDetailSuccess(smartSceneBeanBySceneId);
                    else
                        callback.onGetDetailFailure(1003);
                }

                @Override
                public void onError(String errorCode, String errorMsg) {
                    // A request error gives the same 1003 as an id that is not found, so the
                    // caller cannot tell the two apart.
                    callback.onGetDetailFailure(1003);
                }
            });
        } else {
            callback.onGetDetailFailure(1003);
        }
    }
}
