package com.tuya.smart.bluemesh.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.tuya.smart.bluemesh.R;
import com.tuya.smart.bluemesh.presenter.FirmwareUpgradeMeshPresenter;

import unnamed.BaseActivity;

/**
 * A mesh device's firmware upgrade (extras devId, meshId): FirmwareUpgradeMeshPresenter checks the
 * offers (automatically, only telling of an upgrade, when autoCheck), asks to upgrade, fetches the
 * package and installs it, its dialogs over this page.
 */
public class MeshOtaUpdateActivity extends BaseActivity {
    private FirmwareUpgradeMeshPresenter presenter;

    public static void gotoOTAActivity(Activity activity, String devId, String meshId, boolean autoCheck) {
        Intent intent = new Intent(activity, MeshOtaUpdateActivity.class);
        intent.putExtra("devId", devId);
        intent.putExtra("meshId", meshId);
        intent.putExtra("autoCheck", autoCheck);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
        setTitle(R.string.panel_firmware_update);
        presenter = new FirmwareUpgradeMeshPresenter(this, getIntent().getStringExtra("devId"));
        if (getIntent().getBooleanExtra("autoCheck", false)) {
            presenter.autoCheck();
        } else {
            presenter.upgradeCheck();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }
}
