/*
 * Opens the scene editor for a new automation with a create presenter. It never counts as editing,
 * so it has no delete button and sends confirm events of the create type.
 */
package com.tuya.smart.scene.edit.activity;

import android.content.Context;
import android.content.Intent;

import com.tuya.smart.scene.edit.presenter.BaseScenePresenter;
import com.tuya.smart.scene.edit.presenter.SceneCreatePresenter;

/**
 * Creates an automation (conditions and actions) from the scene being edited.
 */
public class SmartAddActivity extends BaseSceneEditActivity {

    /**
     * The intent carries no extras; the editor reads the scene from SceneDataModelManager.
     */
    public static Intent getAddSmartActivityIntent(Context context) {
        return new Intent(context, SmartAddActivity.class);
    }

    @Override
    protected BaseScenePresenter createPresenter() {
        return new SceneCreatePresenter(this, this);
    }

    @Override
    protected boolean isEditing() {
        return false;
    }
}
