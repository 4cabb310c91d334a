/*
 * Declares the run-log operations for one scene: a first page of runs, a further page, the action
 * results of one run, and the exception details of one action. Each answer comes back
 * asynchronously through its own nested callback with a success and a failure method.
 */
package com.tuya.smart.scene.logs.interactor;

import com.tuya.smart.scene.logs.interactor.bean.ExecExceptionDetail;
import com.tuya.smart.scene.logs.interactor.bean.SceneLog;
import com.tuya.smart.scene.logs.interactor.bean.SceneLogDetail;

import java.util.List;

/**
 * The run logs of a home's scenes: pages of logs, one run's action results, an action's exceptions.
 */
public interface SceneLogsInteractor {
    void refreshSceneLogs(long sceneId, int pageSize, GetSceneLogsCallback callback);

    /**
     * eventId and execTime name the run to continue after; the adapter treats its last shown run
     * as this cursor.
     */
    void loadMoreSceneLogs(long sceneId, int pageSize, String eventId, long execTime, GetSceneLogsCallback callback);

    void getSceneLogDetail(long sceneId, String eventId, int size, GetSceneLogDetailCallback callback);

    void getSceneExecExceptionDetail(String ecid, GetExceptionDetailCallback callback);

    interface GetSceneLogsCallback {
        void onGetSceneLogsSuccess(List<SceneLog> sceneLogs);

        void onGetSceneLogsFailure();
    }

    interface GetSceneLogDetailCallback {
        void onGetSceneLogDetailSuccess(List<SceneLogDetail> logDetails);

        void onGetSceneLogDetailFailure();
    }

    /**
     * Method names keep the "Deatil" spelling, so implementations must match it exactly.
     */
    interface GetExceptionDetailCallback {
        void onGetDeatilSuccess(List<ExecExceptionDetail> deatilList);

        void onGetDeatilFailure();
    }
}
