/*
 * Callbacks from presenter to screen: the first page and further pages of rows, the check whether
 * a scene still exists (with its error code), and one run's action results. Each comes as a
 * success and failure pair.
 */
package com.tuya.smart.scene.logs.view;

import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.logs.interactor.bean.SceneLogDetail;
import com.tuya.smart.scene.logs.presenter.bean.LogStatusBean;

import java.util.List;

public interface SceneLogsView {
    void refreshDataSuccess(List<LogStatusBean> logs);

    void refreshDataFailure();

    void loadMoreData(List<LogStatusBean> logs);

    void loadMoreDataFailure();

    void getSceneAndAutoDetailSuccess(SmartSceneBean sceneBean);

    void getSceneAndAutoDetailFailure(int errorCode);

    void onGetSceneLogDetailSuccess(List<SceneLogDetail> logDetails);

    void onGetSceneLogDetailFailure();
}
