/*
 * Lists brightness, contrast and sharpness with their current levels read from the presenter. A
 * tap opens CameraListActivity's slider over the presenter's range for that setting and sends the
 * chosen level to the matching presenter setter. The rows are rebuilt at creation and each time
 * loading ends.
 */
package com.tuya.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.R;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.TextItem;
import com.tuya.smart.ipc.panelmore.presenter.CameraDisplayAdjustPresenter;
import com.tuya.smart.ipc.panelmore.view.ICameraLoadView;

import java.util.ArrayList;
import java.util.List;

/** The picture adjustment page of a camera's settings: brightness, contrast and sharpness; a tapped one asks its level on a slider. */
public class CameraDisplayAdjustActivity extends CameraListActivity implements ICameraLoadView {
    /**
     * The order fixes the row ids: index 0 is brightness, 1 is contrast and 2 is sharpness, and
     * both onRow's switch and the values array in showValues depend on that.
     */
    private static final int[] NAMES = {R.string.ipc_settings_brightness, R.string.ipc_settings_contrast, R.string.ipc_settings_sharpness};
    private CameraDisplayAdjustPresenter presenter;

    public static Intent gotoCameraDisplayAdjustActivity(String devId, Context context) {
        return new Intent(context, CameraDisplayAdjustActivity.class).putExtra("extra_camera_uuid", devId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setListContent(getString(R.string.ipc_settings_display));
        presenter = new CameraDisplayAdjustPresenter(this, mDevId, this);
        showValues();
    }

    private void showValues() {
        int[] values = {presenter.getDisplayBrightProgress(), presenter.getDisplayContrastProgress(), presenter.getDisplaySharpnessProgress()};
        List<IDisplayableItem> rows = new ArrayList<>();
        // Each row's id is its index as text and its value is the level as text, in a click row
        // that is not checked.
        for (int i = 0; i < NAMES.length; i++) rows.add(new TextItem(String.valueOf(i), getString(NAMES[i]), String.valueOf(values[i]), TextItem.TYPE.CLICK, false));
        updateSettingList(rows);
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        // Re-reads all three levels, so the rows show whatever the presenter holds once loading is
        // over.
        showValues();
    }

    @Override
    protected void onRow(TextItem row, boolean state) {
        switch (row.getId()) {
            case "0": {
                int[] range = presenter.getDisplayBrightProgressRange();
                // range[0] is the slider's minimum and range[1] its maximum; for example, {0, 100}
                // with level 40 opens the bar at 40 of 100.
                askLevel(row.getTitle(), range[0], range[1], presenter.getDisplayBrightProgress(), presenter::setDisplayBrightProgress);
                break;
            }
            case "1": {
                int[] range = presenter.getDisplayContrastProgressRange();
                askLevel(row.getTitle(), range[0], range[1], presenter.getDisplayContrastProgress(), presenter::setDisplayAdjustContrastProgress);
                break;
            }
            // Any id other than 0 or 1, which means the sharpness row, lands here.
            default: {
                int[] range = presenter.getDisplaySharpnessProgressRange();
                askLevel(row.getTitle(), range[0], range[1], presenter.getDisplaySharpnessProgress(), presenter::setDisplayAdjustSharpnessProgress);
            }
        }
    }
}
