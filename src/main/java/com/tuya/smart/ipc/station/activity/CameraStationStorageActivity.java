/*
 * Shows the station's storage as rows: a label for its kind, an SD card entry, and one row for
 * each mode it may record to, with the current mode in the status area. Two presenters share this
 * view. The manage presenter reports the kind and the current storage, and the select presenter
 * sets a mode and reports it back through updateView. Both presenters are asked at create and
 * destroyed together.
 */
package com.tuya.smart.ipc.station.activity;

import android.os.Bundle;

import com.tuya.smart.R;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.camera.base.activity.BaseCameraActivity;
import com.tuya.smart.camera.devicecontrol.mode.StationStorageMode;
import com.tuya.smart.ipc.station.contract.CameraStationDeviceStorageSelectContract;
import com.tuya.smart.ipc.station.contract.CameraStationStorageContract;
import com.tuya.smart.ipc.station.presenter.CameraStationStorageManagePresenter;
import com.tuya.smart.ipc.station.presenter.CameraStationStorageSelectPresenter;

/** The base station's storage ("ipc_station_storage"): its kind, the storage it records to (a choice), and its SD card. */
public class CameraStationStorageActivity extends BaseCameraActivity implements CameraStationStorageContract.ICameraStationStorageView,
        CameraStationDeviceStorageSelectContract.ICameraStationDeviceStorageSelectView {
    /**
     * Indexed both by storage kind and by StationStorageMode ordinal, so its order has to stay in
     * step with that enum.
     */
    private static final int[] MODE_NAMES = {R.string.ipc_station_storage_inner, R.string.ipc_station_storage_sd, R.string.ipc_station_storage_disk};
    private CameraStationStorageManagePresenter presenter;
    private CameraStationStorageSelectPresenter selectPresenter;
    /**
     * The last kind reported; it is -1 until updateStorageView first runs.
     */
    private int type = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setListContent(str(R.string.ipc_settings_page_storage_txt));
        presenter = new CameraStationStorageManagePresenter(this, mDevId, this);
        selectPresenter = new CameraStationStorageSelectPresenter(this, mDevId, this);
        presenter.getStationStorageInfo();
        presenter.getCurStationStorage();
    }

    /** The kind of storage the station has (0 inner, 1 SD card, 2 hard disk): its SD card page, and the modes to record to. */
    @Override
    public void updateStorageView(int type) {
        this.type = type;
        clearRows();
        // A kind outside 0 to 2 adds no label row; the label row's click does nothing.
        if (type >= 0 && type < MODE_NAMES.length) {
            addRow(str(MODE_NAMES[type]), v -> { });
        }
        // Only kinds 1 and above get the SD card entry, which opens the ipc_station_sd page for
        // this station.
        if (type >= 1) {
            addRow(str(R.string.ipc_station_sd_card), v -> UrlRouter.execute(UrlRouter.makeBuilder(this, "ipc_station_sd").putString("extra_camera_uuid", mDevId)));
        }
        for (StationStorageMode mode : StationStorageMode.values()) {
            // Modes up to the kind are offered: kind 0 lists only ordinal 0, and kind 1 lists
            // ordinals 0 and 1. A click sets that mode through the select presenter.
            if (mode.ordinal() <= type) {
                addRow(str(MODE_NAMES[mode.ordinal()]), v -> selectPresenter.setStorageMode(mode));
            }
        }
    }

    @Override
    public void updateStorageShow(int current) {
        // A value out of range shows the fail text; 1 shows the current-storage text with the SD
        // card's name.
        status(current < 0 || current >= MODE_NAMES.length ? str(R.string.fail) : getString(R.string.ipc_station_storage_current, str(MODE_NAMES[current])));
    }

    @Override
    public void updateView(StationStorageMode mode) {
        // A mode set through the select presenter is shown by its ordinal, the same index that the
        // storage kind uses.
        updateStorageShow(mode.ordinal());
    }

    @Override
    public void showError() {
        showToast(R.string.fail);
    }

    @Override
    protected void onDestroy() {
        presenter.onDestroy();
        selectPresenter.onDestroy();
        super.onDestroy();
    }
}
