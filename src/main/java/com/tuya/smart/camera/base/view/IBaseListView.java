package com.tuya.smart.camera.base.view;

import android.content.Intent;

import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;

import java.util.List;

/** A camera settings page of rows as its presenter drives it. */
public interface IBaseListView {
    void updateSettingList(List<IDisplayableItem> items);

    void showLoading();

    void hideLoading();

    /** Opens another page. */
    void gotoActivity(Intent intent);
}
