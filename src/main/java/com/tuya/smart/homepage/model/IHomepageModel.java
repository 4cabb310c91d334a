package com.tuya.smart.homepage.model;

import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.homepage.view.bean.RoomUIBean;
import com.tuya.smart.homepage.view.bean.Style;

import java.util.List;

/**
 * The home list's model. Results reach the presenter's handler: 9091 list ready (obj: home id),
 * 9092 location permission wanted for Bluetooth, 9093 load failed (obj: Result), 9094 toolbar shown
 * (obj: Boolean), 9095 home info complete (obj: Boolean).
 */
public interface IHomepageModel {
    long getCurrentCacheFamilyId();

    void shiftFamily(long homeId);

    boolean isInCurrentFamilyAdmin();

    int getCurrentFamilyRole();

    void setDestroyDataManagerWhenDetach(boolean destroy);

    void requestConfig();

    void requestDataFirstLoad();

    void requestData();

    void updateCacheData();

    void getLocalDeviceList();

    void requestWarnData();

    void requestAvailableFamilies();

    boolean isBLEEnable();

    void updateBLEStatus(boolean enable, boolean permissionAllowed);

    List<HomeItemUIBean> getHomeUIBeanList();

    List<RoomUIBean> getRoomUIBeanList();

    Style getCurrentStyle();

    void shiftStyle();

    long costAUpdateRequest(long homeId);

    Object getClickData(HomeItemUIBean uiBean);

    void updateShownData(List<HomeItemUIBean> list, HomeItemUIBean uiBean, boolean showAll);
}
