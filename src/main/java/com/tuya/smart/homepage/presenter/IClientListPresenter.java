/*
 * Declares the calls a home list view makes on its presenter: loading at start and on refresh, and
 * taps on a tile, its switch, its shortcuts, its tools, and the room, add-device and shared-device
 * entries.
 */
package com.tuya.smart.homepage.presenter;

import com.tuya.smart.homepage.view.bean.ClientDpUiBean;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;

import java.util.List;

/**
 * What a home list view asks of its presenter.
 */
public interface IClientListPresenter {
    void requestListDataAtInit();

    void requestListData();

    void onItemClick(HomeItemUIBean uiBean);

    void onDeviceShortcutsClick(ClientDpUiBean dpUiBean);

    void onDeviceShortcutsBottomDialog(List<ClientDpUiBean> dpUiBeanList);

    void onSwitchClick(HomeItemUIBean uiBean);

    void onShowUsefulTools(HomeItemUIBean uiBean);

    void onShowUsefulTools(List<HomeItemUIBean> uiBeans, HomeItemUIBean selectUiBean);

    void onRoomManagerClick();

    void onAddDeviceClick();

    void onShareDevManagerClick();
}
