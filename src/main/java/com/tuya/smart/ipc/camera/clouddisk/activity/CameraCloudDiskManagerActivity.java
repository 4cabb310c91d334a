/*
 * Builds a status line and two fixed rows. The presenter fills the status through
 * showCloudDiskService, and the rows send taps to the presenter's storage and order pages.
 */
package com.tuya.smart.ipc.camera.clouddisk.activity;

import android.os.Bundle;

import com.tuya.smart.R;
import com.tuya.smart.camera.base.activity.BaseCameraActivity;
import com.tuya.smart.ipc.camera.clouddisk.presenter.CameraCloudDiskManagerPresenter;
import com.tuya.smart.ipc.camera.clouddisk.view.ICameraCloudDiskManagerView;

/** The recorder's cloud-disk service ("camera_cloud_disk_manager"): name, state and end; its storage and order pages. */
public class CameraCloudDiskManagerActivity extends BaseCameraActivity implements ICameraCloudDiskManagerView {
    private CameraCloudDiskManagerPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setListContent(str(R.string.ipc_cloud_disk));
        presenter = new CameraCloudDiskManagerPresenter(this, mDevId, this);
        addRow(str(R.string.ipc_cloud_disk_open), v -> presenter.gotoCloudStorage());
        addRow(str(R.string.ipc_cloud_disk_buy), v -> presenter.gotoCloudStorageOrder());
    }

    @Override
    public void showCloudDiskService(int stateResId, String name, String endTime) {
        // The state arrives as a string resource id and is resolved before it goes into the format
        // with the name and end date.
        status(getString(R.string.ipc_cloud_disk_service, name, str(stateResId), endTime));
    }

    @Override
    protected void onDestroy() {
        // The presenter is closed before the base class tears down the screen.
        presenter.onDestroy();
        super.onDestroy();
    }
}
