/*
 * Lists a camera's basic function rows and sends taps to the presenter, split by row type.
 */
package com.tuya.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.R;
import com.tuya.smart.camera.uiview.adapter.item.TextItem;
import com.tuya.smart.ipc.panelmore.presenter.CameraFunctionPresenter;

/** The basic functions page of a camera's settings: motion tracking, and the picture flip, anti-flicker and talk mode pages. */
public class CameraFunctionActivity extends CameraListActivity {
    private CameraFunctionPresenter presenter;

    public static Intent getGotoFunctionActivityIntent(String devId, Context context) {
        return new Intent(context, CameraFunctionActivity.class).putExtra("extra_camera_uuid", devId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setListContent(getString(R.string.ipc_settings_basic));
        presenter = new CameraFunctionPresenter(this, this, mDevId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The presenter is asked to refresh the rows on every resume, including each return from a
        // page opened from here.
        presenter.updateSettingList();
    }

    @Override
    protected void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onRow(TextItem row, boolean state) {
        // Switch rows pass the flipped state computed by CameraListActivity; every other row type
        // goes to onClick with its id alone, and its state is dropped.
        if (row.getType() == TextItem.TYPE.SWITCH) presenter.onSwitched(row.getId(), state);
        else presenter.onClick(row.getId());
    }
}
