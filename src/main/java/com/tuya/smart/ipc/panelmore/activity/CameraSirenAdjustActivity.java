/*
 * Shows two rows built from a CameraSirenAdjustPresenter's current values. It rebuilds them each
 * time the loading indicator is hidden, reading the presenter again. A tapped row opens a slider
 * whose pick goes straight back to the presenter.
 */
package com.tuya.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.R;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.TextItem;
import com.tuya.smart.ipc.panelmore.presenter.CameraSirenAdjustPresenter;
import com.tuya.smart.ipc.panelmore.view.ICameraLoadView;

import java.util.ArrayList;
import java.util.List;

/** The siren page of a camera's settings: its volume (0-100) and how long it sounds (1-60 s); a tapped one asks its level on a slider. */
public class CameraSirenAdjustActivity extends CameraListActivity implements ICameraLoadView {
    private CameraSirenAdjustPresenter presenter;

    public static Intent gotoCameraSirenAdjustActivity(String devId, Context context) {
        return new Intent(context, CameraSirenAdjustActivity.class).putExtra("extra_camera_uuid", devId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setListContent(getString(R.string.ipc_settings_siren));
        presenter = new CameraSirenAdjustPresenter(this, mDevId, this);
        showValues();
    }

    /**
     * Builds both rows fresh from the presenter's values and hands them to updateSettingList.
     */
    private void showValues() {
        List<IDisplayableItem> rows = new ArrayList<>();
        // The ids "volume" and "duration" are what onRow matches on.
        rows.add(new TextItem("volume", getString(R.string.ipc_settings_siren_volume), String.valueOf(presenter.getSirenVolumeProgress()), TextItem.TYPE.CLICK, false));
        // The duration is shown with " s" appended, so 30 becomes "30 s".
        rows.add(new TextItem("duration", getString(R.string.ipc_settings_siren_duration), presenter.getSirenDurationProgress() + " s", TextItem.TYPE.CLICK, false));
        updateSettingList(rows);
    }

    @Override
    public void hideLoading() {
        // The base class hides the indicator first; then the rows are rebuilt with the presenter's
        // newest values.
        super.hideLoading();
        showValues();
    }

    @Override
    protected void onRow(TextItem row, boolean state) {
        // Only the "volume" id is matched; any other row opens the duration slider.
        if (row.getId().equals("volume")) askLevel(row.getTitle(), 0, 100, presenter.getSirenVolumeProgress(), presenter::setSirenVolumeProgress);
        else askLevel(row.getTitle(), 1, 60, presenter.getSirenDurationProgress(), presenter::setSirenDurationProgress);
    }
}
