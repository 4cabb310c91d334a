/*
 * Shows what went wrong on each device for one failed action of a log. It inflates the shared logs
 * list layout into the base container, then asks a logs presenter for the details of the action id
 * passed under "actionId". When the details arrive they fill the adapter, and the empty text shows
 * if there are none.
 */
package com.tuya.smart.scene.logs.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.scene.R;
import com.tuya.smart.scene.logs.adapter.ExceptionDetailAdapter;
import com.tuya.smart.scene.logs.interactor.bean.ExecExceptionDetail;
import com.tuya.smart.scene.logs.presenter.SceneLogsPresenter;
import com.tuya.smart.scene.logs.view.ExceptionDetailView;

import java.util.List;

/**
 * What went wrong with each device of one failed action of a run (extra "actionId"), as the log
 * detail left it on the phone.
 */
public class ExceptionDetailActivity extends BaseLogsActivity implements ExceptionDetailView {
    /**
     * Key that SceneLogsActivity uses when it opens this screen for a failed action.
     */
    public static final String EXTRA_ACTION_ID = "actionId";

    private ExceptionDetailAdapter adapter;
    private View emptyView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.scene_log_exception_title);
        View content = LayoutInflater.from(this).inflate(R.layout.scene_logs_list, (FrameLayout) findViewById(R.id.fl_container), true);
        emptyView = content.findViewById(R.id.tv_empty);
        RecyclerView list = content.findViewById(R.id.rv_logs);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ExceptionDetailAdapter(this);
        list.setAdapter(adapter);
        // Only starts the load; the answer arrives in onGetException. A missing extra passes null
        // as the id.
        new SceneLogsPresenter(this, this).getExceptionDetail(getIntent().getStringExtra(EXTRA_ACTION_ID));
    }

    @Override
    public void onGetException(List<ExecExceptionDetail> details) {
        // Replaces the adapter's rows and redraws the whole list.
        adapter.setData(details);
        adapter.notifyDataSetChanged();
        // Expects a non-null list; an empty one shows the empty text instead of rows.
        emptyView.setVisibility(details.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
