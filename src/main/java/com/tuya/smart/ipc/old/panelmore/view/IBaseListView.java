package com.tuya.smart.ipc.old.panelmore.view;

import android.content.Intent;

import com.tuya.smart.ipc.old.panelmore.adapter.item.IDisplayableItem;

import java.util.List;

/** A list page of the old settings rows (BaseListActivity) as its presenters drive it. */
public interface IBaseListView {
    void updateSettingList(List<IDisplayableItem> items);

    void showLoading();

    void hideLoading();

    void gotoActivity(Intent intent);
}
