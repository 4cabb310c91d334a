/*
 * Keeps the latest pieces the presenter reports (the space line, the cameras line and the list of
 * camera switches) in fields. Each callback then redraws every row from them through render. Taps
 * hand the work back to the presenter.
 */
package com.tuya.smart.ipc.camera.clouddisk.activity;

import android.os.Bundle;

import com.tuya.smart.R;
import com.tuya.smart.camera.base.activity.BaseCameraActivity;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.ipc.camera.clouddisk.bean.DiskSubIdPropertyBean;
import com.tuya.smart.ipc.camera.clouddisk.presenter.CameraCloudDiskPresenter;
import com.tuya.smart.ipc.camera.clouddisk.view.ICameraCloudDiskView;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;

/**
 * A recorder's cloud disk ("camera_cloud_disk"): the service state, its space and end, each
 * camera's switch (a tap turns it), and the purchase page.
 */
public class CameraCloudDiskActivity extends BaseCameraActivity implements ICameraCloudDiskView {
    private CameraCloudDiskPresenter presenter;
    /**
     * These stay empty until the matching callback arrives, which keeps their rows out of the
     * list.
     */
    private String space = "", cameras = "";
    private List<DiskSubIdPropertyBean> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setListContent(str(R.string.ipc_cloud_disk));
        presenter = new CameraCloudDiskPresenter(this, mDevId, this);
    }

    private void render() {
        // The list is rebuilt from scratch each time, so rows never pile up across callbacks.
        clearRows();
        if (!space.isEmpty()) addRow(space, null);
        if (!cameras.isEmpty()) addRow(cameras, null);
        if (list != null) {
            for (DiskSubIdPropertyBean b : list) {
                // A camera that the home data does not know by node id is shown by its node id.
                DeviceBean cam = TuyaHomeSdk.getDataInstance().getSubDeviceBeanByNodeId(mDevId, b.getNodeId());
                String name = cam == null ? b.getNodeId() : cam.getName();
                // The tap asks for the opposite of the state shown. The bean itself is not changed
                // here, so the row changes only once a later render sees a changed bean.
                addRow(name + " · " + str(b.getOpenStatus() ? R.string.ipc_cloud_disk_on : R.string.ipc_cloud_disk_off),
                        v -> presenter.setCloudDiskProperty(!b.getOpenStatus(), b));
            }
        }
        // The purchase row is always added, and always last.
        addRow(str(R.string.ipc_cloud_disk_buy), v -> presenter.gotoCloudStorage());
    }

    @Override public void showActivationCloudDisk() { status(str(R.string.ipc_cloud_disk_active)); render(); }
    @Override public void showExpiredCloudDisk() { status(str(R.string.ipc_ai_fr_service_expried)); render(); }
    @Override public void showUnOpenedCloudDisk() { status(str(R.string.ipc_ai_fr_service_inactive)); render(); }

    @Override
    public void showActivationCloudDiskCapacity(String used, String capacity, String serviceName, String endTime) {
        space = getString(R.string.ipc_cloud_disk_space, used, capacity, serviceName, endTime);
        render();
    }

    @Override
    public void showActivationCloudDiskProperty(String used, String count, List<DiskSubIdPropertyBean> cameras) {
        this.cameras = getString(R.string.ipc_cloud_disk_cameras, used, count);
        list = cameras;
        render();
    }

    @Override
    public void setDiskStatus(DiskSubIdPropertyBean camera) {
        // The passed camera is not read; the redraw shows whatever the beans in list now hold.
        render();
    }

    @Override
    protected void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }
}
