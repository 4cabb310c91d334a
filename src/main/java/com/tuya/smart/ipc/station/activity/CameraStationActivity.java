/*
 * Shows the base station as a list of rows: one per camera with its online state, an optional
 * siren toggle, and a storage entry. Each row's click routes to another page, with the device id
 * under extra_camera_uuid. The presenter is built first, because the title and online status are
 * read from it. The sub-device listener is registered at create and removed at destroy, and a
 * camera joining or leaving makes the presenter fetch the list again.
 */
package com.tuya.smart.ipc.station.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.tuya.smart.R;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.camera.base.activity.BaseCameraActivity;
import com.tuya.smart.ipc.station.contract.CameraStationContract;
import com.tuya.smart.ipc.station.presenter.CameraStationPresenter;
import com.tuya.smart.sdk.api.ISubDevListener;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;

/** The base station ("ipc_base_station"): its cameras (each opens its live panel), its siren and its storage. */
public class CameraStationActivity extends BaseCameraActivity implements CameraStationContract.ICameraStationView, ISubDevListener {
    private CameraStationPresenter presenter;
    /**
     * Stays null until a list is shown with siren support; updateAlertSirenState skips setting the
     * text while it is null.
     */
    private TextView siren;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new CameraStationPresenter(this, mDevId, this);
        setListContent(presenter.getDeviceName());
        setStationOnline(presenter.isDeviceOnline());
        presenter.registerSubDevListener(mDevId, this);
    }

    private void open(String target, String devId) {
        UrlRouter.execute(UrlRouter.makeBuilder(this, target).putString("extra_camera_uuid", devId));
    }

    @Override
    public void showDeviceList(List<DeviceBean> devices) {
        // Rows are rebuilt from scratch for each list, so repeated calls don't stack duplicate
        // rows.
        clearRows();
        for (DeviceBean d : devices) {
            // Boolean.TRUE.equals counts a null online flag as offline.
            String state = str(Boolean.TRUE.equals(d.getIsOnline()) ? R.string.ipc_station_online : R.string.ipc_errmsg_device_offline);
            addRow(d.getName() + " · " + state, v -> open("camera_panel", d.getDevId()));
        }
        if (presenter.isSupportAlertSiren()) {
            // The siren row starts blank and gets its label at once from the current state; a
            // click asks for the opposite of that state.
            siren = addRow("", v -> presenter.requestAlertSiren(!presenter.isOpenAlertSiren()));
            updateAlertSirenState(presenter.isOpenAlertSiren());
        }
        // The storage page opens with the station's own id, not a camera's.
        addRow(str(R.string.ipc_settings_page_storage_txt), v -> open("ipc_station_storage", mDevId));
    }

    @Override
    protected void onDestroy() {
        presenter.unRegisterSubDevListener(mDevId);
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override public void setStationOnline(boolean online) { status(str(online ? R.string.ipc_station_online : R.string.ipc_errmsg_device_offline)); }
    @Override public void showError() { status(str(R.string.fail)); }
    @Override public void updateAlertSirenState(boolean open) { if (siren != null) siren.setText(str(open ? R.string.ipc_panel_button_siren_stop : R.string.ipc_panel_button_siren)); }
    @Override public void updateTitle(String title) { setTitle(title); }

    // sub-devices joining, leaving or changing: the list is asked for again
    @Override public void onSubDevDpUpdate(String nodeId, String dps) { }
    @Override public void onSubDevRemoved(String devId) { presenter.getSubDevList(mDevId); }
    @Override public void onSubDevAdded(String devId) { presenter.getSubDevList(mDevId); }
}
