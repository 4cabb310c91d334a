/*
 * Declares the callbacks a presenter uses to push state into a home list screen, from loading and
 * toasts to the toolbar, the network banner and the data. updateData hands over the home property,
 * room pages and tiles together, so one call refreshes the whole list.
 */
package com.tuya.smart.homepage.view.api;

import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.homepage.view.bean.HomeProperty;
import com.tuya.smart.homepage.view.bean.RoomUIBean;

import java.util.List;

/**
 * A view of the home list, driven by HomePagePresenter.
 */
public interface IHomeListView {
    void loadStart();

    void loadFinish();

    void showToast(int resId);

    void showToast(String msg);

    void showUpdateBt(boolean isVisible);

    void updateToolbar(boolean showHomeFuncManager);

    void updateDashboard(boolean showNewHomeGuide);

    void onFamilyUpdated();

    void updateHeadPic();

    void updateFamilyName(String familyName);

    void clearUICache();

    void updateNoneDataByError();

    void updateData(HomeProperty homeProperty, List<RoomUIBean> rooms, List<HomeItemUIBean> items);

    void setIpcPreviewVisible(boolean visible);

    void showNetWorkTipView(int status);

    void hideNetWorkTipView();
}
