package com.tuya.smart.ipc.panelmore.view;

import android.content.Intent;

import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;

import java.util.List;

/** The camera settings home as its presenter drives it. */
public interface ICameraSettingView {
    void showLoading();

    void hideLoading();

    void updateSettingList(List<IDisplayableItem> items);

    void gotoActivity(Intent intent);

    void gotoActivity(Intent intent, int requestCode);

    void showToast(int resId);

    /** Leaves the settings with this result code (11102: device removed, 11103: restarting). */
    void exit(int resultCode);
}
