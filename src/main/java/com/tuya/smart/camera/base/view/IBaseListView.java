package com.tuya.smart.camera.base.view;

import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;

import java.util.List;

/** A camera settings page of rows as its presenter drives it. */
public interface IBaseListView {
    void updateSettingList(List<IDisplayableItem> items);

    void showLoading();

    void hideLoading();
}
