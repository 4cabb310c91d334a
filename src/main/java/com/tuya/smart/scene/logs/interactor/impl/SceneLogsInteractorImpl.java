/*
 * Fetches pages of scene execution logs, a log's detail rows and exception details through
 * SceneLogsRepository, and passes each result to the caller's callback. The list and detail
 * queries share one time window held in startTime and endTime. refreshSceneLogs is the only method
 * that moves that window, to the last seven days ending now. loadMoreSceneLogs and
 * getSceneLogDetail keep whatever window is set, so later pages and details cover the same range
 * as the first page. If refresh has not run yet, they compute the window lazily.
 */
package com.tuya.smart.scene.logs.interactor.impl;

import com.tuya.smart.scene.logs.interactor.SceneLogsInteractor;
import com.tuya.smart.scene.logs.interactor.bean.ExecExceptionDetail;
import com.tuya.smart.scene.logs.interactor.bean.SceneLog;
import com.tuya.smart.scene.logs.interactor.bean.SceneLogDetail;
import com.tuya.smart.scene.logs.interactor.repository.SceneLogsRepository;

import java.util.List;

public class SceneLogsInteractorImpl implements SceneLogsInteractor {

    private SceneLogsRepository repository;

    /**
     * 起始查询时间 和 结束查询时间
     */
    private long startTime = 0;
    /**
     * A value of zero means the window has not been set yet; both lazy checks below test for it.
     */
    private long endTime = 0;

    public SceneLogsInteractorImpl(SceneLogsRepository repository) {
        this.repository = repository;
    }

    @Override
    public void refreshSceneLogs(final long sceneId, int pageSize, final GetSceneLogsCallback callback) {
        endTime = System.currentTimeMillis();
        // 7 * 24 * 60 * 60 * 1000 = 604,800,000 ms, one week. The product is computed in int
        // arithmetic and fits below Integer.MAX_VALUE (about 2.147e9), so it does not overflow
        // before the subtraction from the long.
        startTime = endTime - 7 * 24 * 60 * 60 * 1000;
        // An empty eventId asks for the first page of the new window.
        repository.getSceneLogs(startTime, endTime, sceneId, 0, "", pageSize, new SceneLogsRepository.GetSceneLogsCallback() {
            @Override
            public void onGetSceneLogsSuccess(List<SceneLog> sceneLogs) {
                if (null != callback) {
                    callback.onGetSceneLogsSuccess(sceneLogs);
                }
            }

            @Override
            public void onGetSceneLogsFailure() {
                if (null != callback) {
                    callback.onGetSceneLogsFailure();
                }
            }
        });
    }

    @Override
    public void loadMoreSceneLogs(long sceneId, int pageSize, String eventId, long execTime, final GetSceneLogsCallback callback) {
        // Without a prior refresh, the window is set here on first use. After that it stays fixed,
        // so every following page is read from the same range.
        if (endTime == 0) {
            endTime = System.currentTimeMillis();
        }
        if (startTime == 0) {
            startTime = endTime - 7 * 24 * 60 * 60 * 1000;
        }
        // The eventId of the last shown log is the cursor for the next page. The window is the one
        // refresh or an earlier call set, not a fresh one.
        repository.getSceneLogs(startTime, endTime, sceneId, 0, eventId, pageSize, new SceneLogsRepository.GetSceneLogsCallback() {
            @Override
            public void onGetSceneLogsSuccess(List<SceneLog> sceneLogs) {
                if (null != callback) {
                    callback.onGetSceneLogsSuccess(sceneLogs);
                }
            }

            @Override
            public void onGetSceneLogsFailure() {
                if (null != callback) {
                    callback.onGetSceneLogsFailure();
                }
            }
        });
    }

    @Override
    public void getSceneLogDetail(long sceneId, String eventId, int size, final GetSceneLogDetailCallback callback) {
        // The same lazy window is used, so a detail query covers the range the list was read from.
        if (endTime == 0) {
            endTime = System.currentTimeMillis();
        }
        if (startTime == 0) {
            startTime = endTime - 7 * 24 * 60 * 60 * 1000;
        }
        repository.getSceneLogDetail(sceneId, eventId, startTime, endTime, size, new SceneLogsRepository.GetSceneLogDetailsCallback() {
            @Override
            public void onGetDetailSuccess(List<SceneLogDetail> detail) {
                if (null != callback) {
                    // A null or empty detail list is reported as a failure, so the caller never
                    // gets a success with no rows.
                    if (detail != null && detail.size() > 0) {
                        callback.onGetSceneLogDetailSuccess(detail);
                    } else {
                        callback.onGetSceneLogDetailFailure();
                    }
                }
            }

            @Override
            public void onGetDetailFailure() {
                if (null != callback) {
                    callback.onGetSceneLogDetailFailure();
                }
            }
        });
    }

    @Override
    public void getSceneExecExceptionDetail(String ecid, final GetExceptionDetailCallback callback) {
        repository.getSceneExceptionDetailList(ecid, new SceneLogsRepository.GetSceneExceptionDetailCallback() {
            @Override
            public void onGetDetailSuccess(List<ExecExceptionDetail> detail) {
                // With a null callback the result is dropped silently.
                if (null != callback) {
                    callback.onGetDeatilSuccess(detail);
                }
            }

            @Override
            public void onGetDetailFailure() {
            }
        });
    }
}
