package com.tuya.smart.scene.edit.activity;

import com.tuya.smart.scene.edit.presenter.BaseScenePresenter;
import com.tuya.smart.scene.edit.presenter.SceneCreatePresenter;

/**
 * Creates a tap-to-run scene (actions only) from the scene being edited.
 */
public class ManualAddActivity extends BaseSceneEditActivity {

    @Override
    protected BaseScenePresenter createPresenter() {
        return new SceneCreatePresenter(this, this);
    }

    @Override
    protected boolean isEditing() {
        return false;
    }
}
