/*
 * Shows a tap-to-run scene as it runs. The scene arrives as JSON in the intent extra and is parsed
 * into a SmartSceneBean for the presenter. updateView starts the flow, and the presenter then
 * pushes the scene name and, on each change, the whole task list, which replaces every row with
 * one row per action and its state text.
 */
package com.tuya.smart.scene.main.activity;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.activity.SceneBaseActivity;
import com.tuya.smart.scene.base.bean.SceneTaskWrapper;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.main.model.SceneExecuteModel;
import com.tuya.smart.scene.main.presenter.SceneExecutePresenter;
import com.tuya.smart.scene.main.presenter.SceneListPresenter;
import com.tuya.smart.scene.main.view.ISceneExecuteView;

import java.util.List;

/**
 * A tap-to-run scene running: each action with its state (running, done, failed, waiting for a
 * delay).
 */
public class MatrixSceneExecuteActivity extends SceneBaseActivity implements ISceneExecuteView {
    /**
     * Array position is the status value shown: 0 running, 1 done, 2 failed, 3 waiting.
     */
    private static final int[] STATES = {R.string.scene_task_running, R.string.scene_task_done,
            R.string.scene_task_failed, R.string.scene_task_waiting};
    private SceneExecutePresenter presenter;

    @Override
    protected boolean closesWithFlow() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupPage(R.string.scene_executing);
        SmartSceneBean bean = JSON.parseObject(getIntent().getStringExtra(SceneListPresenter.EXTRA_EXECUTE_SCENE), SmartSceneBean.class);
        presenter = new SceneExecutePresenter(this, this, bean);
        presenter.updateView();
    }

    @Override
    public void resetContentLayoutHeight(int contentHeight, int listHeight) {
    }

    @Override
    public void updateSceneName(String name) {
        setTitle(name);
    }

    @Override
    public void updateSceneTaskList(List<SceneTaskWrapper> tasks) {
        clearRows();
        for (SceneTaskWrapper task : tasks) {
            // The remainder keeps the index within the array; for example, status 5 gives 5 % 4 =
            // 1 and shows the done text.
            addRow(task.getEntityName(), getString(STATES[task.getStatus() % STATES.length]), null);
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the presenter before the base class is destroyed.
        presenter.onDestroy();
        super.onDestroy();
    }
}
