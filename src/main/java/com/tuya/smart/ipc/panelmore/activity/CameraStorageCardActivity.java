/*
 * Asks the StoragePresenter on creation whether a card is present and routes taps to it. The
 * presenter calls back to confirm formatting, to reveal the list, and to show state messages.
 * Those messages share one dialog slot, so only one is on screen at a time.
 */
package com.tuya.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.tuya.smart.R;
import com.tuya.smart.camera.uiview.adapter.item.TextItem;
import com.tuya.smart.ipc.panelmore.presenter.StoragePresenter;
import com.tuya.smart.ipc.panelmore.view.IStorageCardView;

/**
 * The memory card page of a camera's settings: the card's space, local recording, the recording
 * mode and schedule pages, formatting (asked first, then its progress); the card's state is told
 * when it isn't ready.
 */
public class CameraStorageCardActivity extends CameraListActivity implements IStorageCardView {
    private StoragePresenter presenter;
    private AlertDialog stateDialog;

    public static Intent getStorageCardActivityIntent(String devId, Context context) {
        return new Intent(context, CameraStorageCardActivity.class).putExtra("extra_camera_uuid", devId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setListContent(getString(R.string.ipc_settings_sd));
        presenter = new StoragePresenter(this, this, mDevId);
        // The card check starts as soon as the presenter exists; nothing else in this page starts
        // it.
        presenter.requestIsExistSDcard();
    }

    @Override
    protected void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onRow(TextItem row, boolean state) {
        if (row.getType() == TextItem.TYPE.SWITCH) presenter.onSwitch(row.getId(), state);
        else if (!row.getId().equals(String.valueOf(R.string.ipc_sdcard_capacity))) presenter.onClick(row.getId());
    }

    private void tell(int message) {
        // Any open state message is closed first, so at most one is ever shown.
        dismissSDCardNoneDialog();
        stateDialog = new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
    }

    @Override
    public void confirmSDCardFormatDialog() {
        // This dialog isn't stored in stateDialog, so tell and dismissSDCardNoneDialog leave it
        // open; OK starts the format.
        new AlertDialog.Builder(this).setMessage(R.string.ipc_sdcard_format_ask)
                .setPositiveButton(android.R.string.ok, (d, w) -> presenter.formatSDcard())
                .setNegativeButton(android.R.string.cancel, null).show();
    }

    @Override
    public void showTimeOutDialog() {
        tell(R.string.ipc_sdcard_timeout);
    }

    @Override
    public void showSDCardErrorDialog() {
        tell(R.string.ipc_sdcard_error);
    }

    @Override
    public void showSDCardMerroylessDialog() {
        tell(R.string.ipc_sdcard_full);
    }

    @Override
    public void showSDCardFormat() {
        // Formatting is reported with the same one-button message as the errors.
        tell(R.string.ipc_sdcard_formatting);
    }

    @Override
    public void showSDCardNoneDialog() {
        tell(R.string.ipc_sdcard_none);
    }

    @Override
    public void dismissSDCardNoneDialog() {
        // Closes whichever state message is open, not only the no-card one, and forgets it.
        if (stateDialog != null) stateDialog.dismiss();
        stateDialog = null;
    }

    @Override
    public void showRecycleView() {
        shown(R.id.camera_list, true);
    }
}
