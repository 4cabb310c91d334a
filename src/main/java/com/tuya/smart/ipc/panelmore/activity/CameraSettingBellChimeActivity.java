/*
 * Wires a list page to a CameraSettingChimePresenter that is called on every resume and handles
 * row taps. The volume row asks its level on a 0-10 slider here. The presenter opens the ring
 * duration slider through showChimeRuntimDialog and closes it through hideChimeRuntimeDialog.
 */
package com.tuya.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.tuya.smart.R;
import com.tuya.smart.camera.uiview.adapter.item.TextItem;
import com.tuya.smart.ipc.panelmore.presenter.CameraSettingChimePresenter;
import com.tuya.smart.ipc.panelmore.view.ICameraSettingBellChimeView;

/**
 * The chime page of a doorbell's settings: the chime type, pairing a ring, its tone and volume,
 * removing it, and a mechanical chime's ring duration (asked on a slider).
 */
public class CameraSettingBellChimeActivity extends CameraListActivity implements ICameraSettingBellChimeView {
    private CameraSettingChimePresenter presenter;
    /**
     * Kept only so hideChimeRuntimeDialog can dismiss the last duration dialog shown.
     */
    private AlertDialog runtimeDialog;

    public static Intent gotoSettingBellChimeActivity(String devId, Context context) {
        return new Intent(context, CameraSettingBellChimeActivity.class).putExtra("extra_camera_uuid", devId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setListContent(getString(R.string.ipc_settings_chime));
        presenter = new CameraSettingChimePresenter(this, mDevId, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    protected void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onRow(TextItem row, boolean state) {
        // The volume row is found by its id, which is the volume string's resource number written
        // as text.
        if (row.getId().equals(String.valueOf(R.string.ipc_chime_volume))) {
            // The row's value must parse as an int or parseInt throws; the picked level goes back
            // with the row's id.
            askLevel(row.getTitle(), 0, 10, Integer.parseInt(row.getValue()), level -> presenter.onProgressChanged(row.getId(), level));
        } else {
            presenter.onClick(row.getId());
        }
    }

    @Override
    public void showChimeRuntimDialog() {
        // Starts at the presenter's current runtime, allows 1 to 10, and sends the pick to
        // setRuntimeValue.
        runtimeDialog = askLevel(getString(R.string.ipc_chime_time), 1, 10, presenter.getChimeRunTime(), presenter::setRuntimeValue);
    }

    @Override
    public void hideChimeRuntimeDialog() {
        if (runtimeDialog != null) runtimeDialog.dismiss();
    }
}
