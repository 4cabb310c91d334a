/*
 * Declares the data source for run logs: a page of runs within a time window, one run's action
 * results, and one action's exception details. Each answer comes back asynchronously through a
 * nested callback with a success and a failure method. Its page arguments, offset, lastRowKey and
 * a long limit, differ from the interactor's pageSize and cursor.
 */
package com.tuya.smart.scene.logs.interactor.repository;

import com.tuya.smart.scene.logs.interactor.bean.ExecExceptionDetail;
import com.tuya.smart.scene.logs.interactor.bean.SceneLog;
import com.tuya.smart.scene.logs.interactor.bean.SceneLogDetail;

import java.util.List;

public interface SceneLogsRepository {
    /**
     * startTime and endTime bound the window searched; offset, lastRowKey and limit pick the page
     * within it.
     */
    void getSceneLogs(long startTime, long endTime, long sceneId, int offset, String lastRowKey, long limit,
                      GetSceneLogsCallback callback);

    void getSceneLogDetail(long executeLogId, String eventId, long start, long end, int offset,
                           GetSceneLogDetailsCallback callback);

    /**
     * Takes the action id as a String, while the interactor's matching call takes a value named
     * ecid.
     */
    void getSceneExceptionDetailList(String actionId, GetSceneExceptionDetailCallback callback);

    interface GetSceneLogsCallback {
        void onGetSceneLogsSuccess(List<SceneLog> sceneLogs);

        void onGetSceneLogsFailure();
    }

    interface GetSceneLogDetailsCallback {
        void onGetDetailSuccess(List<SceneLogDetail> detail);

        void onGetDetailFailure();
    }

    interface GetSceneExceptionDetailCallback {
        void onGetDetailSuccess(List<ExecExceptionDetail> detail);

        void onGetDetailFailure();
    }
}
