package com.tuya.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.R;
import com.tuya.smart.camera.uiview.adapter.item.TextItem;
import com.tuya.smart.ipc.panelmore.presenter.CameraVideoLayoutPresenter;

/** The video layout page of a camera's settings: whole picture, fill or zoom, the camera's one checked; tapping one sets it (a busy camera that keeps its own is told). */
public class CameraVideoLayoutActivity extends CameraListActivity {
    private CameraVideoLayoutPresenter presenter;

    public static Intent gotoCameraVideoLayoutActivity(String devId, Context context) {
        return new Intent(context, CameraVideoLayoutActivity.class).putExtra("extra_camera_uuid", devId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setListContent(getString(R.string.ipc_settings_layout));
        presenter = new CameraVideoLayoutPresenter(this, this, mDevId);
    }

    @Override
    protected void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onRow(TextItem row, boolean state) {
        presenter.onChecked(row.getId(), state);
    }
}
