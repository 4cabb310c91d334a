/*
 * Shows a home's scene run logs a page at a time. onCreate loads the first page, and a scroll
 * listener asks for more, passing the logs already shown. A tapped log is kept in checkedLog while
 * two requests run in turn: first a check of the log's scene by rule id, then on success the log's
 * action results by event id. Those results appear in a dialog, and a failed action there opens
 * ExceptionDetailActivity.
 */
package com.tuya.smart.scene.logs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.logs.adapter.LogsListAdapter;
import com.tuya.smart.scene.logs.interactor.bean.SceneLogDetail;
import com.tuya.smart.scene.logs.listener.LoadMoreListener;
import com.tuya.smart.scene.logs.presenter.SceneLogsPresenter;
import com.tuya.smart.scene.logs.presenter.bean.LogStatusBean;
import com.tuya.smart.scene.logs.view.SceneLogsView;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * The run logs of the home's scenes and automations (extra "homeId"), newest first, a page at a
 * time. Tapping a failed run checks that its scene still exists and may be opened, then lists the
 * results of its actions; a failed action opens its exceptions.
 */
public class SceneLogsActivity extends BaseLogsActivity implements SceneLogsView, LogsListAdapter.OnItemClickListener {
    /**
     * 0 when the intent carries no "homeId".
     */
    private long homeId;
    private SceneLogsPresenter presenter;
    private LogsListAdapter adapter;
    private LoadMoreListener loadMoreListener;
    private TextView emptyView;
    /**
     * The log tapped last. The detail callbacks read it, so if a second tap comes before the first
     * answer, that answer uses the newer log.
     */
    private LogStatusBean checkedLog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.scene_log_title);
        homeId = getIntent().getLongExtra("homeId", 0);
        View content = LayoutInflater.from(this).inflate(R.layout.scene_logs_list, (FrameLayout) findViewById(R.id.fl_container), true);
        emptyView = content.findViewById(R.id.tv_empty);
        RecyclerView list = content.findViewById(R.id.rv_logs);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new LogsListAdapter(this);
        list.setAdapter(adapter);
        // loadMore sends the home id with the logs already in the adapter to ask for the next
        // page.
        loadMoreListener = new LoadMoreListener(new WeakReference<>(this)) {
            @Override
            public void loadMore() {
                presenter.loadMoreSceneLogs(homeId, adapter.getLogs());
            }
        };
        list.addOnScrollListener(loadMoreListener);
        // The cast selects the presenter constructor that takes a SceneLogsView.
        presenter = new SceneLogsPresenter((SceneLogsView) this, this);
        presenter.refreshSceneLogs(homeId);
    }

    @Override
    public void refreshDataSuccess(List<LogStatusBean> logs) {
        // Replaces any rows shown with the first page.
        adapter.setData(logs);
        emptyView.setVisibility(logs.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void refreshDataFailure() {
        // A failed refresh keeps any rows already shown; the empty text appears only if there are
        // none.
        emptyView.setVisibility(adapter.getLogs().isEmpty() ? View.VISIBLE : View.GONE);
        showToast(R.string.scene_log_load_failure);
    }

    @Override
    public void loadMoreData(List<LogStatusBean> logs) {
        // Clearing the loading flag lets the next scroll ask again; an empty page turns loading
        // off, and nothing here turns it back on.
        loadMoreListener.setLoading(false);
        loadMoreListener.setEnable(!logs.isEmpty());
        adapter.addData(logs);
    }

    @Override
    public void loadMoreDataFailure() {
        loadMoreListener.setLoading(false);
        showToast(R.string.scene_log_load_failure);
    }

    @Override
    public void onClickCheckLogDetail(LogStatusBean statusBean) {
        checkedLog = statusBean;
        // Only the rule id goes out; the event id is read from checkedLog once the check succeeds.
        presenter.checkSceneAndAutoDetail(statusBean.getRuleId());
    }

    @Override
    public void getSceneAndAutoDetailSuccess(SmartSceneBean sceneBean) {
        presenter.getSceneLogDetail(homeId, checkedLog.getEventId());
    }

    @Override
    public void getSceneAndAutoDetailFailure(int errorCode) {
        // Error code 1002 shows the not-admin message; any other code shows the scene-deleted
        // message.
        showToast(errorCode == 1002 ? R.string.scene_log_not_admin : R.string.scene_log_scene_deleted);
    }

    @Override
    public void onGetSceneLogDetailSuccess(final List<SceneLogDetail> logDetails) {
        // One dialog item per action result, in the order received.
        String[] items = new String[logDetails.size()];
        for (int i = 0; i < items.length; i++) {
            SceneLogDetail detail = logDetails.get(i);
            // Status "1" counts as success; both messages are formatted with the action's entity
            // name and error message.
            items[i] = getString("1".equals(detail.getExecStatus()) ? R.string.scene_log_action_success : R.string.scene_log_action_failure,
                    detail.getActionEntityName(), detail.getErrorMsg());
        }
        new AlertDialog.Builder(this)
                .setTitle(checkedLog.getExecuteMessage())
                .setItems(items, (dialog, which) -> {
                    SceneLogDetail detail = logDetails.get(which);
                    // Only failed actions open their exceptions; tapping a successful one just
                    // closes the dialog.
                    if (!"1".equals(detail.getExecStatus())) {
                        Intent intent = new Intent(this, ExceptionDetailActivity.class);
                        intent.putExtra(ExceptionDetailActivity.EXTRA_ACTION_ID, detail.getActionId());
                        startActivity(intent);
                    }
                })
                .show();
    }

    @Override
    public void onGetSceneLogDetailFailure() {
        showToast(R.string.scene_log_load_failure);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }
}
