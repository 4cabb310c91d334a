/*
 * Process-wide singleton holding the home list's state. That state is the current home id, the
 * Bluetooth flags, the last built tiles, a parse cache shared by the device and group sources, and
 * a warning manager made on first use. It serves as both sources' home provider and Bluetooth
 * helper. The usual order is setCurrentHomeId, then updateUIBeanList. UI ids are resolved to
 * original beans by trying the device source first, then the group source.
 */
package com.tuya.smart.homepage.model.manager;

import com.tuya.smart.commonbiz.bean.IClientParseBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.homepage.view.bean.RoomUIBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The data hub of the home list: the current home's groups and devices as tiles (by UI id), its
 * rooms, their parsed data points and product warnings. Rebuilt from the SDK's home cache on request.
 */
public final class FamilyHomeDataManager implements AbsHomeDataManager.HomeIdProvider, AbsHomeDataManager.HomeHelper {
    /**
     * Volatile so the double-checked getInstance never hands out a half-built instance.
     */
    private static volatile FamilyHomeDataManager instance;

    private final ParseDataManager parseDataManager = new ParseDataManager();
    private final DevDataManager devDataManager = new DevDataManager();
    private final GroupDataManager groupDataManager = new GroupDataManager();
    private WarnManager warnManager;
    private long currentHomeId;
    private boolean bleOpen;
    private boolean blePermissionAllowed;
    private List<HomeItemUIBean> uiBeans = new ArrayList<>();

    /**
     * Both sources get this object and the same ParseDataManager, so a device and a group share
     * one cache.
     */
    private FamilyHomeDataManager() {
        devDataManager.init(this, this, parseDataManager);
        groupDataManager.init(this, this, parseDataManager);
    }

    public static FamilyHomeDataManager getInstance() {
        if (instance == null) {
            // The second null check inside the lock stops two threads that both saw null from
            // making two instances.
            synchronized (FamilyHomeDataManager.class) {
                if (instance == null) {
                    instance = new FamilyHomeDataManager();
                }
            }
        }
        return instance;
    }

    @Override
    public long getCurrentHomeId() {
        return currentHomeId;
    }

    public void setCurrentHomeId(long homeId) {
        // The cache is dropped only on a real change; setting the same id keeps parsed data.
        if (homeId != currentHomeId) {
            parseDataManager.clear();
        }
        currentHomeId = homeId;
    }

    @Override
    public ITuyaHome getCurrentTuyaHome() {
        // Null when no home is chosen.
        return currentHomeId == 0 ? null : TuyaHomeSdk.newHomeInstance(currentHomeId);
    }

    @Override
    public boolean isBLEOpen() {
        return bleOpen;
    }

    @Override
    public boolean isBLEPermissionAllowed() {
        return blePermissionAllowed;
    }

    public void setBLEStatus(boolean open, boolean permissionAllowed) {
        bleOpen = open;
        blePermissionAllowed = permissionAllowed;
    }

    /**
     * Rebuilds the tiles from the home cache: groups and devices in the home's display order,
     * with their warnings.
     */
    public synchronized List<HomeItemUIBean> updateUIBeanList() {
        // Groups are added before devices. Collections.sort is stable, so on equal order a group
        // stays ahead of a device. Example: a group and a device both at order 2 give the group
        // first.
        List<HomeItemUIBean> list = new ArrayList<>(groupDataManager.generateUIBeans());
        list.addAll(devDataManager.generateUIBeans());
        Collections.sort(list, new Comparator<HomeItemUIBean>() {
            @Override
            public int compare(HomeItemUIBean o1, HomeItemUIBean o2) {
                return Integer.compare(o1.getHomeDisplayOrder(), o2.getHomeDisplayOrder());
            }
        });
        // Warnings are merged in only once requestWarnData has created the manager.
        if (warnManager != null) {
            warnManager.facadeWarnInfo(list);
        }
        // The whole list reference is swapped. getUIBeanList is not synchronized and returns the
        // last stored list.
        uiBeans = list;
        return list;
    }

    public List<HomeItemUIBean> getUIBeanList() {
        return uiBeans;
    }

    /**
     * The home's rooms in their display order.
     */
    public List<RoomUIBean> getRoomUIBeanList() {
        List<RoomUIBean> rooms = new ArrayList<>();
        // A home or room list missing from the cache gives an empty list, not null.
        HomeBean homeBean = TuyaHomeSdk.getDataInstance().getHomeBean(currentHomeId);
        if (homeBean == null || homeBean.getRooms() == null) {
            return rooms;
        }
        // Sorted on a copy so the SDK's own room list keeps its order.
        List<RoomBean> roomBeans = new ArrayList<>(homeBean.getRooms());
        Collections.sort(roomBeans, new Comparator<RoomBean>() {
            @Override
            public int compare(RoomBean o1, RoomBean o2) {
                return Integer.compare(o1.getDisplayOrder(), o2.getDisplayOrder());
            }
        });
        for (RoomBean roomBean : roomBeans) {
            RoomUIBean room = new RoomUIBean();
            room.setId(roomBean.getRoomId());
            room.setName(roomBean.getName());
            rooms.add(room);
        }
        return rooms;
    }

    /**
     * The DeviceBean or GroupBean behind a UI id, or null.
     */
    public Object getOriginalDataByUIId(String uiId) {
        if (devDataManager.isThisID(uiId)) {
            return devDataManager.getOriginalDataById(devDataManager.parseClientId(uiId));
        } else if (groupDataManager.isThisID(uiId)) {
            return groupDataManager.getOriginalDataById(groupDataManager.parseClientId(uiId));
        }
        return null;
    }

    public IClientParseBean getDeviceParseBean(String uiId) {
        Object data = getOriginalDataByUIId(uiId);
        if (data instanceof DeviceBean) {
            // Refreshes the cached parse bean with the bean's current data points before returning
            // it.
            return parseDataManager.updateDeviceParseData((DeviceBean) data);
        } else if (data instanceof GroupBean) {
            return parseDataManager.updateGroupParseData((GroupBean) data);
        }
        return null;
    }

    /**
     * What a tap on the tile opens: its DeviceBean or GroupBean, or null when it is gone.
     */
    public Object getClickData(String uiId) {
        if (devDataManager.isThisID(uiId)) {
            // Any id the device source does not claim goes to the group source.
            return devDataManager.getClickOriginalData(uiId);
        }
        return groupDataManager.getClickOriginalData(uiId);
    }

    public void requestWarnData() {
        // Created on first request. Warnings are asked for the home current at call time.
        if (warnManager == null) {
            warnManager = new WarnManager();
        }
        warnManager.requestWarnData(currentHomeId);
    }

    /**
     * Home id and Bluetooth flags survive. The next requestWarnData makes a fresh warning manager,
     * and the tiles start empty.
     */
    public void onDestroy() {
        if (warnManager != null) {
            warnManager.onDestroy();
            warnManager = null;
        }
        parseDataManager.clear();
        uiBeans = new ArrayList<>();
    }
}
