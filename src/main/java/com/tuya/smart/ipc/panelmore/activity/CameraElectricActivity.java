/*
 * Shows a camera's battery rows and lets the low-battery alert level be picked on a slider between
 * the presenter's minimum and maximum. The chosen level is stored in the presenter and then sent
 * with putElectricLowPowerLevelValue.
 */
package com.tuya.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.tuya.smart.R;
import com.tuya.smart.camera.uiview.adapter.item.TextItem;
import com.tuya.smart.ipc.panelmore.presenter.CameraElectricPresenter;
import com.tuya.smart.ipc.panelmore.view.ICameraElectricView;

/** The battery page of a camera's settings: its battery level, and the low-battery alert level, asked on a slider. */
public class CameraElectricActivity extends CameraListActivity implements ICameraElectricView {
    private CameraElectricPresenter presenter;
    /**
     * The open slider dialog, kept so that hideLowPowerDialog can close it; null until the row is
     * first tapped.
     */
    private AlertDialog lowPowerDialog;

    public static Intent getCameraElectricActivityIntent(String devId, Context context) {
        return new Intent(context, CameraElectricActivity.class).putExtra("extra_camera_uuid", devId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setListContent(getString(R.string.ipc_settings_battery));
        presenter = new CameraElectricPresenter(this, this, mDevId);
    }

    @Override
    protected void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onRow(TextItem row, boolean state) {
        // Only the row whose id is the low-power string resource id, written as decimal text,
        // opens the slider; other taps do nothing.
        if (!row.getId().equals(String.valueOf(R.string.ipc_settings_low_power))) return;
        lowPowerDialog = askLevel(row.getTitle(), presenter.getMinElectricTip(), presenter.getMaxElectricTip(), presenter.getElectricLowPowerLevelValue(), level -> {
            presenter.setElectricLowPowerLevelValue(level);
            presenter.putElectricLowPowerLevelValue();
        });
    }

    @Override
    public void hideLowPowerDialog() {
        // Does nothing when no dialog has been opened yet.
        if (lowPowerDialog != null) lowPowerDialog.dismiss();
    }
}
