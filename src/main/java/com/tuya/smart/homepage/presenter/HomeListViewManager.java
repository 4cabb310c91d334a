/*
 * Fans each view call out to every registered view, in registration order. LinkedHashMap keeps
 * that order, and re-registering a tab id swaps its view and filter in the same place. Only
 * updateData applies the tab's room filter; every other call is passed on unchanged.
 */
package com.tuya.smart.homepage.presenter;

import com.tuya.smart.homepage.view.api.IHomeListView;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.homepage.view.bean.HomeProperty;
import com.tuya.smart.homepage.view.bean.RoomUIBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Hands each call of the home list presenter on to every registered view (by tab id); a view with
 * a room filter gets only its rooms and items.
 */
public class HomeListViewManager implements IHomeListView {
    private final Map<Long, IHomeListView> views = new LinkedHashMap<>();
    /**
     * A null filter, allowed by registerListener, means the tab sees all rooms and items.
     */
    private final Map<Long, IRoomFilter> filters = new LinkedHashMap<>();

    public void registerListener(long tabId, IHomeListView view, IRoomFilter filter) {
        views.put(tabId, view);
        filters.put(tabId, filter);
    }

    public void unregisterListener(long tabId) {
        views.remove(tabId);
        filters.remove(tabId);
    }

    private List<IHomeListView> views() {
        // Iterates over a copy so a view may register or unregister during a callback without a
        // ConcurrentModificationException.
        return new ArrayList<>(views.values());
    }

    @Override
    public void loadStart() {
        for (IHomeListView view : views()) view.loadStart();
    }

    @Override
    public void loadFinish() {
        for (IHomeListView view : views()) view.loadFinish();
    }

    @Override
    public void showToast(int resId) {
        for (IHomeListView view : views()) view.showToast(resId);
    }

    @Override
    public void showToast(String msg) {
        for (IHomeListView view : views()) view.showToast(msg);
    }

    @Override
    public void showUpdateBt(boolean isVisible) {
        for (IHomeListView view : views()) view.showUpdateBt(isVisible);
    }

    @Override
    public void updateToolbar(boolean showHomeFuncManager) {
        for (IHomeListView view : views()) view.updateToolbar(showHomeFuncManager);
    }

    @Override
    public void updateDashboard(boolean showNewHomeGuide) {
        for (IHomeListView view : views()) view.updateDashboard(showNewHomeGuide);
    }

    @Override
    public void onFamilyUpdated() {
        for (IHomeListView view : views()) view.onFamilyUpdated();
    }

    @Override
    public void updateHeadPic() {
        for (IHomeListView view : views()) view.updateHeadPic();
    }

    @Override
    public void updateFamilyName(String familyName) {
        for (IHomeListView view : views()) view.updateFamilyName(familyName);
    }

    @Override
    public void clearUICache() {
        for (IHomeListView view : views()) view.clearUICache();
    }

    @Override
    public void updateNoneDataByError() {
        for (IHomeListView view : views()) view.updateNoneDataByError();
    }

    @Override
    public void updateData(HomeProperty homeProperty, List<RoomUIBean> rooms, List<HomeItemUIBean> items) {
        for (Map.Entry<Long, IHomeListView> entry : new ArrayList<>(views.entrySet())) {
            IRoomFilter filter = filters.get(entry.getKey());
            // Each view gets its own list copies, so one tab's filter cannot shrink what the next
            // tab receives. The beans inside are still shared.
            List<RoomUIBean> viewRooms = new ArrayList<>(rooms);
            List<HomeItemUIBean> viewItems = new ArrayList<>(items);
            if (filter != null) {
                viewRooms = filter.roomFilter(viewRooms);
                viewItems = filter.clientFilter(viewItems);
            }
            entry.getValue().updateData(homeProperty, viewRooms, viewItems);
        }
    }

    @Override
    public void setIpcPreviewVisible(boolean visible) {
        for (IHomeListView view : views()) view.setIpcPreviewVisible(visible);
    }

    @Override
    public void showNetWorkTipView(int status) {
        for (IHomeListView view : views()) view.showNetWorkTipView(status);
    }

    @Override
    public void hideNetWorkTipView() {
        for (IHomeListView view : views()) view.hideNetWorkTipView();
    }
}
