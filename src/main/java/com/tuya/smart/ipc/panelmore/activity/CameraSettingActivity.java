/*
 * Turns the presenter's item list into rows and sends row taps back to the CameraSettingPresenter.
 * The presenter in turn opens pages or closes this one through gotoActivity and exit. It follows
 * the activity's resume, pause and destroy through the base class.
 */
package com.tuya.smart.ipc.panelmore.activity;

import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.R;
import com.tuya.smart.camera.base.activity.CameraPresenterActivity;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.TextItem;
import com.tuya.smart.ipc.panelmore.presenter.CameraSettingPresenter;
import com.tuya.smart.ipc.panelmore.view.ICameraSettingView;

import java.util.List;

/**
 * A camera's settings ("camera_setting"): its functions as rows under their group headers; a row
 * opens its page or asks (restart, remove), a switch sets the camera.
 */
public class CameraSettingActivity extends CameraPresenterActivity implements ICameraSettingView {
    private CameraSettingPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setListContent(getString(R.string.ipc_panel_button_settings));
        presenter = new CameraSettingPresenter(this, this, mDevId);
        // Hands the presenter's resume, pause and destroy methods to the base class; the fourth
        // slot is left null.
        follow(presenter::onResume, presenter::onPause, presenter::onDestroy, null);
    }

    @Override
    public void onBackPressed() {
        // Runs before super.onBackPressed, which finishes the activity.
        presenter.exitNormal(this);
        super.onBackPressed();
    }

    @Override
    public void updateSettingList(List<IDisplayableItem> items) {
        // Each update rebuilds the rows from scratch; items that aren't TextItems are skipped.
        clearRows();
        for (IDisplayableItem item : items) {
            if (!(item instanceof TextItem)) continue;
            TextItem row = (TextItem) item;
            switch (row.getType()) {
                case TITLE:
                    addRow(row.getTitle(), null);
                    break;
                case SWITCH:
                    // Shows the on or off text and, when tapped, asks for the opposite of the
                    // state it was drawn with: a row drawn on sends false.
                    addRow(row.getTitle() + ": " + getString(row.isChecked() ? R.string.ipc_settings_status_on : R.string.ipc_settings_status_off),
                            v -> presenter.onSwitch(row.getId(), !row.isChecked()));
                    break;
                default:
                    // A null or empty value shows the title alone.
                    addRow(row.getValue() == null || row.getValue().isEmpty() ? row.getTitle() : row.getTitle() + ": " + row.getValue(),
                            v -> {
                                // A row with a URL goes to onThirdSupportClick and never to
                                // onClick.
                                if (row.getUrl() != null) presenter.onThirdSupportClick(row.getUrl());
                                else presenter.onClick(row.getId());
                            });
            }
        }
    }

    @Override
    public void gotoActivity(Intent intent) {
        startActivity(intent);
    }

    @Override
    public void gotoActivity(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void exit(int resultCode) {
        setResult(resultCode);
        finish();
    }
}
