/*
 * Lists the scenes of one device or group in two sections and sends taps, edits and switch changes
 * to a presenter built from the intent's ids. The presenter reports each list through setRecycler,
 * which stores it by type and redraws both sections from the two lists. The indexes handed back to
 * the presenter are positions in those lists. After updateList or any activity result the
 * presenter is asked to reload, and onDestroy releases it.
 */
package com.tuya.smart.scene.main.activity;

import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.activity.SceneBaseActivity;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.main.presenter.DevManualAndSmartPresenter;
import com.tuya.smart.scene.main.view.IManualAndSmartView;

import java.util.ArrayList;
import java.util.List;

/**
 * The scenes of one device or group ("devId", or "groupId" with "isGroup"): its tap-to-run scenes
 * (tap runs, "Edit" edits) and its automations (tap edits, the switch enables or disables).
 */
public class DevManualAndSmartActivity extends SceneBaseActivity implements IManualAndSmartView {
    private DevManualAndSmartPresenter presenter;
    /**
     * Start empty so render can draw one section before the other list has arrived.
     */
    private List<SmartSceneBean> manual = new ArrayList<>();
    private List<SmartSceneBean> smart = new ArrayList<>();

    @Override
    protected boolean closesWithFlow() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean isGroup = getIntent().getBooleanExtra("isGroup", false);
        // Only one id is read: with isGroup set, devId is ignored, and either way the result is
        // null if that extra is absent.
        String id = isGroup ? getIntent().getStringExtra("groupId") : getIntent().getStringExtra("devId");
        setupPage(R.string.scene_dev_scenes);
        presenter = new DevManualAndSmartPresenter(this, this, isGroup, id);
        // The title comes from the presenter, so it can only be set after construction.
        setTitle(presenter.getDevName());
        presenter.getDevData();
    }

    private void render() {
        clearRows();
        addHeader(getString(R.string.scene_tap_to_run));
        for (int i = 0; i < manual.size(); i++) {
            // A final copy of i is needed for the lambdas to capture the current position.
            final int index = i;
            // Code 1 marks a tap-to-run scene here, the same code setRecycler stores into manual.
            addButton(manual.get(i).getName(), v -> presenter.clickPage(index, 1));
            addButton(getString(R.string.scene_edit_title), v -> presenter.clickOption(index));
        }
        addHeader(getString(R.string.scene_automation));
        for (int i = 0; i < smart.size(); i++) {
            final int index = i;
            addButton(smart.get(i).getName(), v -> presenter.clickPage(index, 2));
            // A callback reporting the state the bean already has does nothing, so only a real
            // toggle reaches clickSwitch; for example, true on an enabled scene is ignored.
            addSwitch(getString(R.string.scene_enabled), smart.get(i).isEnabled(), (b, checked) -> {
                if (checked != smart.get(index).isEnabled()) {
                    presenter.clickSwitch(index);
                }
            });
        }
    }

    @Override
    public void updateList(int index, SmartSceneBean bean, int type) {
        // The arguments are not used: the whole list is fetched again, and the redraw follows
        // through setRecycler.
        presenter.getDevData();
    }

    @Override
    public void setNullPage() {
        // Replaces both sections with a single heading.
        clearRows();
        addHeader(getString(R.string.scene_none));
    }

    @Override
    public void setRecycler(List<SmartSceneBean> list, int type) {
        // Type 1 fills manual and any other value fills smart; render redraws both, so the section
        // not passed keeps its last list.
        if (type == 1) {
            manual = list;
        } else {
            smart = list;
        }
        render();
    }

    @Override
    public void showNoPermissionDialog() {
        showToast(R.string.scene_no_permission);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the presenter whatever requestCode or resultCode is, and data may
        // be null when the finished screen set none.
        presenter.backAndUpdateList(data);
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before the base class tears the page down.
        presenter.onDestroy();
        super.onDestroy();
    }
}
