/*
 * Lists the cover backgrounds that the presenter loads, one button each, labelled with the last
 * segment of its path. A tap returns RESULT_OK with that string under "background" and finishes;
 * the scene editor reads it back. A load error shows as a toast.
 */
package com.tuya.smart.scene.edit.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.activity.SceneBaseActivity;
import com.tuya.smart.scene.edit.presenter.CoverSettingPresenter;
import com.tuya.smart.scene.edit.view.ICoverSettingView;

import java.util.List;

/**
 * The cover backgrounds that the cloud offers for a scene: a tap hands the chosen one back to the
 * editor ("background").
 */
public class CoverSettingActivity extends SceneBaseActivity implements ICoverSettingView {
    private CoverSettingPresenter presenter;

    @Override
    protected boolean closesWithFlow() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupPage(R.string.scene_cover);
        presenter = new CoverSettingPresenter(this, this);
        presenter.getImages();
    }

    @Override
    public void updateData(List<String> bgs) {
        // Clears the page first, so a second delivery replaces the buttons instead of adding to
        // them.
        clearRows();
        // Expects a non-null list; an empty one leaves the page without buttons.
        for (final String bg : bgs) {
            addButton(Uri.parse(bg).getLastPathSegment(), v -> {
                setResult(RESULT_OK, new Intent().putExtra("background", bg));
                finish();
            });
        }
    }

    @Override
    public void getBgFail(String error) {
        showToast(error);
    }

    @Override
    protected void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }
}
