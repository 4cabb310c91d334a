package com.tuya.smart.scene.edit.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.scene.edit.presenter.BaseScenePresenter;
import com.tuya.smart.scene.edit.presenter.SceneEditPresenter;

/**
 * Edits a tap-to-run scene, the scene being edited (a new one, without id, is created on save).
 */
public class ManualEditActivity extends BaseSceneEditActivity {

    public static Intent getEditManualActivityIntent(Context context) {
        return new Intent(context, ManualEditActivity.class);
    }

    @Override
    protected BaseScenePresenter createPresenter() {
        return new SceneEditPresenter(this, this);
    }

    @Override
    protected boolean isEditing() {
        return !TextUtils.isEmpty(SceneDataModelManager.getInstance().getCurEditSmartSceneBean().getId());
    }
}
