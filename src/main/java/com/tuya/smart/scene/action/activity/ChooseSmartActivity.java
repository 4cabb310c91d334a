/*
 * Shows the scenes from presenter.getSmartList(getType()) as check boxes, keeps the checked ones
 * in chosen, and on Save passes them with the enable flag and the type to presenter.choose. A
 * scene starts checked when any task in the "scenes" extra has an entity id equal to its id.
 * ChooseManualActivity overrides getType with 0 to list tap-to-run scenes instead of automations.
 */
package com.tuya.smart.scene.action.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.action.presenter.ChooseSmartPresenter;
import com.tuya.smart.scene.action.view.IChooseSmartView;
import com.tuya.smart.scene.base.activity.SceneBaseActivity;
import com.tuya.smart.scene.base.bean.SmartSceneBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Links automations as actions: each one chosen is turned on (or off, "enable" unchecked) by the
 * scene. The scenes already linked ("scenes") start checked.
 */
public class ChooseSmartActivity extends SceneBaseActivity implements IChooseSmartView {
    private ChooseSmartPresenter presenter;
    private final List<SmartSceneBean> chosen = new ArrayList<>();
    private boolean enable = true;

    /** 0: tap-to-run scenes, 1: automations. */
    protected int getType() {
        return 1;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupPage(getType() == 0 ? R.string.scene_action_scene : R.string.scene_action_automation);
        presenter = new ChooseSmartPresenter(this, this);
        presenter.setSceneId(getIntent().getStringExtra("extra_scene_id"));
        List<SceneTask> linked = (List<SceneTask>) getIntent().getSerializableExtra("scenes");
        for (final SmartSceneBean bean : presenter.getSmartList(getType())) {
            boolean checked = false;
            // A missing extra checks nothing. The loop ORs every comparison instead of stopping at
            // the first match: tasks with ids a and b against bean b give false, then true.
            for (SceneTask task : linked == null ? new ArrayList<SceneTask>() : linked) {
                checked |= TextUtils.equals(task.getEntityId(), bean.getId());
            }
            if (checked) {
                chosen.add(bean);
            }
            // addCheck sets the checked state before it attaches this listener, so a pre-checked
            // scene is not added to chosen a second time.
            addCheck(bean.getName(), checked, (b, isChecked) -> {
                if (isChecked) {
                    chosen.add(bean);
                } else {
                    chosen.remove(bean);
                }
            });
        }
        // Only automations get the on/off switch; for tap-to-run scenes enable stays true.
        if (getType() == 1) {
            addSwitch(getString(R.string.scene_enabled), true, (b, isChecked) -> enable = isChecked);
        }
        setBottomButton(R.string.save, v -> presenter.choose(chosen, enable, getType()));
    }

    @Override
    protected void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }
}
