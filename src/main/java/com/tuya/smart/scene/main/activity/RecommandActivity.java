/*
 * Shows a recommended scene as rows. The presenter is built from this screen and fills it through
 * initTopView and initBottomView, which add a heading with the description and then the conditions
 * and actions. A bottom button hands the recommendation to gotoEditSceneActivity, and a "not
 * interested" button at the end calls unLikeRecommand. Tip dialogs appear only as a toast of their
 * title.
 */
package com.tuya.smart.scene.main.activity;

import android.os.Bundle;

import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.activity.SceneBaseActivity;
import com.tuya.smart.scene.main.presenter.RecommandPresenter;
import com.tuya.smart.scene.main.view.IRecommandView;

import java.util.List;

/**
 * A recommended scene in detail: what starts it and what it does; use it (the editor) or hide it.
 */
public class RecommandActivity extends SceneBaseActivity implements IRecommandView {
    private RecommandPresenter presenter;

    @Override
    protected boolean closesWithFlow() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupPage(R.string.scene_recommend_title);
        presenter = new RecommandPresenter(this, this);
        setBottomButton(R.string.scene_use_recommend, v -> presenter.gotoEditSceneActivity());
    }

    @Override
    public void initTopView(String name, String description, int star, String starColor, String background) {
        addHeader(name);
        if (description != null) {
            addRow(description, null, null);
        }
    }

    @Override
    public void initBottomView(List<SceneCondition> conditions, List<SceneTask> actions) {
        if (conditions != null) {
            addHeader(getString(R.string.scene_if));
            for (SceneCondition condition : conditions) {
                // Conditions with entity type 99 get no row.
                if (condition.getEntityType() != 99) {
                    addRow(condition.getExprDisplay(), null, null);
                }
            }
        }
        // The "then" heading is added even when actions is null, whereas "if" appears only when
        // conditions is non-null.
        addHeader(getString(R.string.scene_then));
        if (actions != null) {
            for (SceneTask task : actions) {
                addRow(task.getEntityName(), null, null);
            }
        }
        // Added last, so it sits below the action rows.
        addButton(getString(R.string.scene_not_interested), v -> presenter.unLikeRecommand());
    }

    @Override
    public void showTipDialog(String title, String message) {
        // Only the title is shown; message is not displayed.
        showToast(title);
    }

    @Override
    protected void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }
}
