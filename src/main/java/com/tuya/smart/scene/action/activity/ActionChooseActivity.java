/*
 * Shows one button per kind of action and hands each tap to ActionChoosePresenter, which is
 * created in onCreate and released in onDestroy. The two intent flags ("isRNZigbee",
 * "create_scene_is_all_devices") are read once, default to false, and go with the device choice.
 * The scene and automation choices get the tasks already linked, which are read from the intent at
 * tap time rather than at creation.
 */
package com.tuya.smart.scene.action.activity;

import android.os.Bundle;

import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.action.presenter.ActionChoosePresenter;
import com.tuya.smart.scene.base.activity.SceneBaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * What an action does: set a device, run a scene, turn an automation on or off, send a notice,
 * wait.
 */
public class ActionChooseActivity extends SceneBaseActivity {
    private ActionChoosePresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupPage(R.string.scene_add_action);
        presenter = new ActionChoosePresenter(this);
        final boolean zigbee = getIntent().getBooleanExtra("isRNZigbee", false);
        final boolean allDevices = getIntent().getBooleanExtra("create_scene_is_all_devices", false);
        addButton(getString(R.string.scene_action_device), v -> presenter.devicesChoose(0, zigbee, allDevices));
        addButton(getString(R.string.scene_action_scene), v -> presenter.executeScene(tasks("manualTask")));
        addButton(getString(R.string.scene_action_automation), v -> presenter.touchSmart(tasks("smartTask")));
        addButton(getString(R.string.scene_action_notice), v -> presenter.selectPushMsg());
        addButton(getString(R.string.scene_delay), v -> presenter.addDelay());
    }

    @SuppressWarnings("unchecked")
    private List<SceneTask> tasks(String extra) {
        // The cast is unchecked. A missing extra yields null, which is replaced by a new empty
        // list so the presenter never gets null.
        List<SceneTask> tasks = (List<SceneTask>) getIntent().getSerializableExtra(extra);
        return tasks == null ? new ArrayList<SceneTask>() : tasks;
    }

    @Override
    protected void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }
}
