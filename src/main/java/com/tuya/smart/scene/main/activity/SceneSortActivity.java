/*
 * Reorders or deletes scenes of the kind given by the "type" extra. The presenter loads the list
 * and calls updateData, which keeps a local copy and redraws one row per scene, plus an "Up"
 * button under every row but the first. Moves swap entries in that copy and redraw. Done passes
 * the current order to sortScene, and a long press deletes a scene, after which removeSuc reloads.
 */
package com.tuya.smart.scene.main.activity;

import android.os.Bundle;

import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.activity.SceneBaseActivity;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.main.presenter.SceneSortPresenter;
import com.tuya.smart.scene.main.view.ISceneSortView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Orders or deletes the tap-to-run scenes ("type" 0) or the automations (1): "Up" moves a scene
 * one place up, a long press deletes it; "Done" saves the order.
 */
public class SceneSortActivity extends SceneBaseActivity implements ISceneSortView {
    private SceneSortPresenter presenter;
    /**
     * The working order that Done saves; moves change only this list until then.
     */
    private List<SmartSceneBean> scenes = new ArrayList<>();

    @Override
    protected boolean closesWithFlow() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupPage(R.string.scene_sort_title);
        presenter = new SceneSortPresenter(this, this);
        presenter.getSceneList(getIntent().getIntExtra("type", 0));
        setBottomButton(R.string.scene_done, v -> presenter.sortScene(scenes));
    }

    @Override
    public void updateData(List<SmartSceneBean> list) {
        // Copying means swaps never touch the list the caller passed; a redraw after a move copies
        // this list into a fresh one.
        scenes = new ArrayList<>(list);
        clearRows();
        for (int i = 0; i < scenes.size(); i++) {
            final SmartSceneBean bean = scenes.get(i);
            final int index = i;
            // addRow returns the row view, which takes the long-press listener; returning true
            // marks the press as handled.
            addRow(bean.getName(), null, null).setOnLongClickListener(v -> {
                presenter.deleteScene(bean);
                return true;
            });
            // The first scene cannot move further up, so it gets no button.
            if (i > 0) {
                addButton(getString(R.string.scene_move_up), v -> {
                    // For example, [A, B, C] with Up on index 2 becomes [A, C, B], and the page is
                    // redrawn from it.
                    Collections.swap(scenes, index, index - 1);
                    updateData(scenes);
                });
            }
        }
    }

    @Override
    public void removeSuc() {
        // Reloads with the same type, so moves not yet saved with Done give way to the loaded
        // order.
        presenter.getSceneList(getIntent().getIntExtra("type", 0));
    }

    @Override
    protected void onDestroy() {
        // Releases the presenter before the base class is destroyed.
        presenter.onDestroy();
        super.onDestroy();
    }
}
