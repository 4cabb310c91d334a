/*
 * Shows the station's SD card as rows of space figures, plus a format action and, where supported,
 * an unmount action, all driven by the presenter's callbacks. onCreate first asks the presenter
 * whether the storage exists. The state callbacks, though named for dialogs, each write one line
 * into the status area. The presenter is destroyed before the base activity.
 */
package com.tuya.smart.ipc.station.activity;

import android.os.Bundle;

import com.tuya.smart.R;
import com.tuya.smart.camera.base.activity.BaseCameraActivity;
import com.tuya.smart.camera.devicecontrol.bean.CameraSDInfoBean;
import com.tuya.smart.ipc.station.contract.CameraStationDeviceStorageContract;
import com.tuya.smart.ipc.station.presenter.CameraStationDeviceStoragePresenter;

/** The base station's SD card ("ipc_station_sd"): its state and space, formatting and removing it. */
public class CameraStationDeviceStorageActivity extends BaseCameraActivity implements CameraStationDeviceStorageContract.ICameraStationDeviceStorageView {
    private CameraStationDeviceStoragePresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setListContent(str(R.string.ipc_station_sd_card));
        presenter = new CameraStationDeviceStoragePresenter(this, mDevId, this, 1);
        presenter.isStorageExit();
    }

    /**
     * Parses the figure as a whole number and divides it by 1024 with integer division before
     * adding " MB": "2048000" gives "2000 MB", and "1023" gives "0 MB". A null or non-numeric
     * value makes parseLong throw NumberFormatException.
     */
    private static String mb(String kb) {
        return Long.parseLong(kb) / 1024 + " MB";
    }

    @Override
    public void updateStorageView(CameraSDInfoBean info) {
        // The rows are cleared first, so each new report replaces the old list rather than adding
        // to it.
        clearRows();
        addRow(getString(R.string.ipc_sdcard_capacity_total, mb(info.getTotalSpace())), null);
        addRow(getString(R.string.ipc_sdcard_capacity_used, mb(info.getUsedSpace())), null);
        addRow(getString(R.string.ipc_sdcard_capacity_free, mb(info.getRemainSpace())), null);
        addRow(str(R.string.ipc_sdcard_format), v -> presenter.formatSDcard());
        if (presenter.isSupportUmountSDCard()) addRow(str(R.string.ipc_sdcard_umount), v -> presenter.umountSDCard());
    }

    @Override public void dismissSDCardNoneDialog() { status(str(R.string.ipc_sdcard_state_normal)); }
    @Override public void showSDCardErrorDialog() { status(str(R.string.ipc_sdcard_state_error)); }
    @Override public void showSDCardFormat() { status(str(R.string.pps_formate_sd)); }
    @Override public void showSDCardMerroylessDialog() { status(str(R.string.ipc_sdcard_state_full)); }
    @Override public void showSDCardNoneDialog() { status(str(R.string.ipc_sdcard_state_none)); }
    @Override public void showTimeOutDialog() { status(str(R.string.ipc_sdcard_state_timeout)); }

    @Override
    protected void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }
}
