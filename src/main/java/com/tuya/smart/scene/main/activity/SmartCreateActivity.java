/*
 * Starts a new scene in two steps on one page. First come buttons for how it starts: tap-to-run
 * goes to saveManualCondition, and the others pass a fixed code to gotoConditionActivity. Once a
 * condition is chosen, showConditionView swaps the rows for buttons that pick the first action by
 * its string kind. Meanwhile the home's recommended scenes load asynchronously and are appended as
 * buttons that open their detail.
 */
package com.tuya.smart.scene.main.activity;

import android.os.Bundle;

import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.activity.SceneBaseActivity;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.manager.SceneCacheDataManager;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.scene.main.presenter.SmartCreataPresenter;
import com.tuya.smart.scene.main.view.ISmartCreateView;

import java.util.ArrayList;
import java.util.List;

/**
 * The start of a new scene: how it starts (a tap, a schedule, the weather, a device), then its
 * first action; the editor follows. The scenes recommended to the home are offered below.
 */
public class SmartCreateActivity extends SceneBaseActivity implements ISmartCreateView {
    private SmartCreataPresenter presenter;

    @Override
    protected boolean closesWithFlow() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupPage(R.string.scene_create_title);
        presenter = new SmartCreataPresenter(this, this);
        addHeader(getString(R.string.scene_if));
        addButton(getString(R.string.scene_tap_to_run), v -> presenter.saveManualCondition());
        // Each condition button passes its own fixed code to the presenter.
        addButton(getString(R.string.scene_add_condition_timer), v -> presenter.gotoConditionActivity(6));
        addButton(getString(R.string.scene_add_condition_weather), v -> presenter.gotoConditionActivity(3));
        addButton(getString(R.string.scene_add_condition_device), v -> presenter.gotoConditionActivity(1));
        SceneDataModelManager.getInstance().getRecommedSceneList(new SceneCacheDataManager.SceneDataRequestListener() {
            @Override
            public void onSuc(List<SmartSceneBean> manual, List<SmartSceneBean> smart) {
                // A new list, so addAll leaves the manual list passed in unchanged; tap-to-run
                // recommendations come before automations.
                List<SmartSceneBean> all = new ArrayList<>(manual);
                all.addAll(smart);
                // The heading is added only when there is at least one recommendation.
                if (!all.isEmpty()) {
                    addHeader(getString(R.string.scene_recommend_title));
                }
                for (final SmartSceneBean bean : all) {
                    // Each button captures its own bean, so a tap opens that scene's detail.
                    addButton(bean.getName(), v -> presenter.gotoRecommendDetailActivity(bean));
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
            }
        });
    }

    /** A condition was chosen: now the first action. */
    @Override
    public void showConditionView() {
        // Removes the condition buttons and any recommendation buttons already added.
        clearRows();
        addHeader(getString(R.string.scene_then));
        // Each action button passes a string kind to the presenter: "dpIssue", "ruleTrigger",
        // "appPushTrigger" or "delay".
        addButton(getString(R.string.scene_action_device), v -> presenter.gotoActionActivity("dpIssue"));
        addButton(getString(R.string.scene_action_scene), v -> presenter.gotoActionActivity("ruleTrigger"));
        addButton(getString(R.string.scene_action_notice), v -> presenter.gotoActionActivity("appPushTrigger"));
        addButton(getString(R.string.scene_delay), v -> presenter.gotoActionActivity("delay"));
    }

    @Override
    public void showFaceDetectAndDoorReconition(boolean faceDetectExist, boolean doorReconitionExist) {
    }

    @Override
    protected void onDestroy() {
        // Releases the presenter before the base class is destroyed.
        presenter.onDestroy();
        super.onDestroy();
    }
}
