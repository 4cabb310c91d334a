/*
 * Serves the home list of one room by delegating to a shared HomePagePresenter. The constructor
 * registers the view under roomId together with a filter, and onDestory unregisters by the same
 * key. Every click and data request is forwarded unchanged. Only the filter is specific to the
 * room: it narrows rooms and home items to this room.
 */
package com.tuya.smart.homepage.presenter;

import com.tuya.smart.homepage.view.api.IHomeListView;
import com.tuya.smart.homepage.view.bean.ClientDpUiBean;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.homepage.view.bean.RoomUIBean;

import java.util.ArrayList;
import java.util.List;

public class RoomPresenter implements IClientListPresenter {
    private IHomeListView view;

    /**
     * Read by the filter each time it runs, not copied when the filter is created.
     */
    long roomId;

    private HomePagePresenter homePresenter;

    public RoomPresenter(HomePagePresenter homePresenter, IHomeListView view, long roomId) {
        this.homePresenter = homePresenter;
        this.view = view;
        this.roomId = roomId;
        // filter is a field initializer, so it is already assigned here: Java runs field
        // initializers before the constructor body.
        this.homePresenter.registerHomeListView(roomId, view, filter);
    }


    public void onDestory() {
        // Uses the same roomId key that the constructor registered with.
        homePresenter.unregisterHomeListView(roomId);
    }

    @Override
    public void requestListDataAtInit() {
        homePresenter.requestListDataAtInit();
    }

    @Override
    public void requestListData() {
        homePresenter.requestListData();
    }

    @Override
    public void onItemClick(HomeItemUIBean uiBean) {
        homePresenter.onItemClick(uiBean);
    }

    @Override
    public void onDeviceShortcutsClick(ClientDpUiBean dpUiBean) {
        homePresenter.onDeviceShortcutsClick(dpUiBean);
    }

    @Override
    public void onDeviceShortcutsBottomDialog(List<ClientDpUiBean> dpUiBeanList) {
        homePresenter.onDeviceShortcutsBottomDialog(dpUiBeanList);
    }

    @Override
    public void onSwitchClick(HomeItemUIBean uiBean) {
        homePresenter.onSwitchClick(uiBean);
    }

    @Override
    public void onShowUsefulTools(HomeItemUIBean uiBean) {
        homePresenter.onShowUsefulTools(uiBean);
    }

    @Override
    public void onShowUsefulTools(List<HomeItemUIBean> uiBeans, HomeItemUIBean selectUiBean) {
        homePresenter.onShowUsefulTools(uiBeans, selectUiBean);
    }

    @Override
    public void onRoomManagerClick() {
        homePresenter.onRoomManagerClick();
    }

    @Override
    public void onAddDeviceClick() {
        homePresenter.onAddDeviceClick();
    }

    @Override
    public void onShareDevManagerClick() {
        homePresenter.onShareDevManagerClick();
    }

    /**
     * Passed to HomePagePresenter at registration. Both methods build new lists and leave the
     * input lists unchanged.
     */
    private IRoomFilter filter = new IRoomFilter() {

        @Override
        public List<RoomUIBean> roomFilter(List<RoomUIBean> datas) {
            List<RoomUIBean> res = new ArrayList<>();
            for (RoomUIBean bean : datas) {
                // Keeps every room whose id equals roomId; the result is empty when none matches.
                if (bean.getId() == roomId) {
                    res.add(bean);
                }
            }
            return res;
        }

        @Override
        public List<HomeItemUIBean> clientFilter(List<HomeItemUIBean> datas) {
            List<HomeItemUIBean> res = new ArrayList<>();
            for (HomeItemUIBean bean : datas) {
                // An item with a null room list is dropped. Example: with roomId 7, an item
                // belonging to rooms [3, 7] is kept and one in [3] is not.
                if (bean.getRoomBelongList() != null && bean.getRoomBelongList().contains(roomId)) {
                    res.add(bean);
                }
            }
            return res;
        }
    };
}
