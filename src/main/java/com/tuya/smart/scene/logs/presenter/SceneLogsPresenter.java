/*
 * Presenter that turns view requests into interactor calls and passes the results back to a view.
 * The two constructors serve two views. The logs view gets both the log interactor and the
 * scene/automation interactor. The exception-detail view gets only the log interactor. Logs are
 * requested 15 at a time and each SceneLog is converted to a LogStatusBean before reaching the
 * view. onDestroy drops both interactors, so no request method may be called afterwards.
 */
package com.tuya.smart.scene.logs.presenter;

import android.content.Context;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.logs.data.impl.SceneAndAutoRepositoryImpl;
import com.tuya.smart.scene.logs.data.impl.SceneLogsRepositoryImpl;
import com.tuya.smart.scene.logs.interactor.SceneAndAutoInteractor;
import com.tuya.smart.scene.logs.interactor.SceneLogsInteractor;
import com.tuya.smart.scene.logs.interactor.bean.ExecExceptionDetail;
import com.tuya.smart.scene.logs.interactor.bean.SceneLog;
import com.tuya.smart.scene.logs.interactor.bean.SceneLogDetail;
import com.tuya.smart.scene.logs.interactor.impl.SceneAndAutoInteractorImpl;
import com.tuya.smart.scene.logs.interactor.impl.SceneLogsInteractorImpl;
import com.tuya.smart.scene.logs.presenter.bean.LogStatusBean;
import com.tuya.smart.scene.logs.presenter.convert.ConvertUtils;
import com.tuya.smart.scene.logs.view.ExceptionDetailView;
import com.tuya.smart.scene.logs.view.SceneLogsView;

import java.util.ArrayList;
import java.util.List;

public class SceneLogsPresenter extends BasePresenter {

    /**
     * Set only by the logs-view constructor and null otherwise, as exceptionDetailView is null for
     * that one.
     */
    private SceneLogsView sceneLogsView;
    private Context context;
    private SceneLogsInteractor sceneLogsInteractor;
    /**
     * Built only by the logs-view constructor.
     */
    private SceneAndAutoInteractor sceneAndAutoInteractor;
    private ExceptionDetailView exceptionDetailView;

    public SceneLogsPresenter(SceneLogsView view, Context context) {
        this.sceneLogsView = view;
        this.context = context;
        SceneLogsRepositoryImpl repository = new SceneLogsRepositoryImpl(this.context);
        sceneLogsInteractor = new SceneLogsInteractorImpl(repository);
        SceneAndAutoRepositoryImpl sceneAndAutoRepository = new SceneAndAutoRepositoryImpl();
        sceneAndAutoInteractor = new SceneAndAutoInteractorImpl(sceneAndAutoRepository);
    }

    /**
     * Leaves sceneLogsView and sceneAndAutoInteractor null, so only getExceptionDetail is usable
     * on an instance built this way.
     */
    public SceneLogsPresenter(ExceptionDetailView view, Context context) {
        this.context = context;
        this.exceptionDetailView = view;
        SceneLogsRepositoryImpl repository = new SceneLogsRepositoryImpl(this.context);
        sceneLogsInteractor = new SceneLogsInteractorImpl(repository);
    }

    public void refreshSceneLogs(long sceneId) {
        // A refresh also resets the interactor's seven-day window, so load-more calls that follow
        // read from this same range.
        sceneLogsInteractor.refreshSceneLogs(sceneId, 15, new SceneLogsInteractor.GetSceneLogsCallback() {
            @Override
            public void onGetSceneLogsSuccess(List<SceneLog> sceneLogs) {
                final List<LogStatusBean> logsList = new ArrayList<>();
                // A null or empty result still reports success with an empty list, so the view can
                // show an empty state rather than an error.
                if (null != sceneLogs && sceneLogs.size() > 0) {
                    for (SceneLog log: sceneLogs) {
                        logsList.add(ConvertUtils.sceneLogToLogStatusBean(0, log));
                    }
                }
                sceneLogsView.refreshDataSuccess(logsList);
            }

            @Override
            public void onGetSceneLogsFailure() {
                sceneLogsView.refreshDataFailure();
            }
        });
    }

    public void loadMoreSceneLogs(long sceneId, final List<LogStatusBean> logsList) {
        // With a null or empty list, no request is made and no view method is called.
        if (null != logsList && logsList.size() > 0) {
            // The last shown log is the paging cursor: its eventId and execTime go to the
            // interactor.
            LogStatusBean lastLog = logsList.get(logsList.size() - 1);
            if (lastLog != null) {
                sceneLogsInteractor.loadMoreSceneLogs(sceneId, 15, lastLog.getEventId(), lastLog.getExecTime(), new SceneLogsInteractor.GetSceneLogsCallback() {
                    @Override
                    public void onGetSceneLogsSuccess(List<SceneLog> sceneLogs) {
                        final List<LogStatusBean> logStatusBeans = new ArrayList<>();
                        if (null != sceneLogs && sceneLogs.size() > 0) {
                            for (SceneLog log: sceneLogs) {
                                logStatusBeans.add(ConvertUtils.sceneLogToLogStatusBean(0, log));
                            }
                        }
                        // Only the new page is passed; merging it with the shown list is left to
                        // the view.
                        sceneLogsView.loadMoreData(logStatusBeans);
                    }

                    @Override
                    public void onGetSceneLogsFailure() {
                        sceneLogsView.loadMoreDataFailure();
                    }
                });
            }
        }
    }

    public void checkSceneAndAutoDetail(String sceneId) {
        // The error code is passed unchanged: 1002 for no home or a non-admin user, 1003 for an
        // empty id, a fetch error or an unknown id.
        sceneAndAutoInteractor.checkSceneAndAutoDetail(sceneId, new SceneAndAutoInteractor.GetSceneAndAutoDetailCallback() {
            @Override
            public void onGetDetailSuccess(SmartSceneBean sceneBean) {
                sceneLogsView.getSceneAndAutoDetailSuccess(sceneBean);
            }

            @Override
            public void onGetDetailFailure(int errorCode) {
                sceneLogsView.getSceneAndAutoDetailFailure(errorCode);
            }
        });
    }

    public void getSceneLogDetail(long sceneId, String eid) {
        // The detail is requested with a size of 1.
        sceneLogsInteractor.getSceneLogDetail(sceneId, eid, 1, new SceneLogsInteractor.GetSceneLogDetailCallback() {
            @Override
            public void onGetSceneLogDetailSuccess(List<SceneLogDetail> logDetails) {
                sceneLogsView.onGetSceneLogDetailSuccess(logDetails);
            }

            @Override
            public void onGetSceneLogDetailFailure() {
                sceneLogsView.onGetSceneLogDetailFailure();
            }
        });
    }

    public void getExceptionDetail(String eid) {
        sceneLogsInteractor.getSceneExecExceptionDetail(eid, new SceneLogsInteractor.GetExceptionDetailCallback() {
            @Override
            public void onGetDeatilSuccess(List<ExecExceptionDetail> deatilList) {
                exceptionDetailView.onGetException(deatilList);
            }

            @Override
            public void onGetDeatilFailure() {
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this, any request method throws NullPointerException. Callbacks already in flight
        // still hold their references and still call the view.
        sceneLogsInteractor = null;
        sceneAndAutoInteractor = null;
    }
}
