/*
 * Turns the current home into the home list and reports each outcome to the presenter's handler as
 * a numbered message. The constructor resolves the family and device services. It hooks status
 * listeners that rebuild the list from cache on any device or group change, and seeds the shared
 * FamilyHomeDataManager with the home id and the Bluetooth state. requestData fetches the home
 * detail from the cloud, then sendListUpdated rebuilds the tiles and posts 9091 (list ready).
 * While a fetch runs, further requests only set a flag, which the presenter takes back through
 * costAUpdateRequest. onDestroy must run to unhook the listeners.
 */
package com.tuya.smart.homepage.model;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.base.database.StorageHelper;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.AbsDeviceService;
import com.tuya.smart.commonbiz.api.OnDeviceStatusListener;
import com.tuya.smart.commonbiz.api.OnGroupStatusListener;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.homepage.bean.ConfigBean;
import com.tuya.smart.homepage.model.manager.FamilyHomeDataManager;
import com.tuya.smart.homepage.utils.FamilyHomeUtils;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.homepage.view.bean.RoomUIBean;
import com.tuya.smart.homepage.view.bean.Style;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuyasmart.stencil.utils.CheckPermissionUtils;

import java.util.List;

import unnamed.MessageFactory;

/**
 * The home list's model over FamilyHomeDataManager: loads the current home (cloud, or the cache),
 * follows its devices' and groups' states, and reports to the presenter's handler.
 */
public class HomepageModel extends BaseModel implements IHomepageModel {
    private final Activity activity;
    private final CheckPermissionUtils permissionUtils;
    /**
     * Process-wide singleton: every holder of getInstance sees the same home id, tiles and parse
     * cache, so what this model does to it reaches other users too.
     */
    private final FamilyHomeDataManager dataManager = FamilyHomeDataManager.getInstance();
    private final AbsFamilyService familyService;
    private final AbsDeviceService deviceService;
    /**
     * True by default, so onDestroy also clears the shared manager's warnings, parse cache and
     * tiles. A caller that still needs them sets it false first.
     */
    private boolean destroyDataManagerWhenDetach = true;
    /**
     * True from the getHomeDetail call until either of its callbacks runs.
     */
    private boolean loading;
    /**
     * Set when requestData is called during a running fetch. Cleared only by costAUpdateRequest.
     */
    private boolean updatePending;

    /**
     * Each callback ignores which device changed and rebuilds the whole list from the SDK cache,
     * with no cloud call.
     */
    private final OnDeviceStatusListener deviceStatusListener = new OnDeviceStatusListener() {
        @Override
        public void onStatusChanged(String devId, boolean online) {
            updateCacheData();
        }

        @Override
        public void onDpUpdate(String devId, String dpStr) {
            updateCacheData();
        }

        @Override
        public void onDevInfoUpdate(String devId) {
            updateCacheData();
        }
    };

    private final OnGroupStatusListener groupStatusListener = new OnGroupStatusListener() {
        @Override
        public void onDpUpdate(long groupId, String dpStr) {
            updateCacheData();
        }

        @Override
        public void onGroupInfoUpdate(long groupId) {
            updateCacheData();
        }
    };

    /**
     * Either service may be missing. Without the device service no status listener is hooked.
     * Without the family service the manager keeps whatever home id it already held.
     */
    public HomepageModel(Context context, Activity activity, SafeHandler handler, CheckPermissionUtils permissionUtils) {
        super(context, handler);
        this.activity = activity;
        this.permissionUtils = permissionUtils;
        familyService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        deviceService = (AbsDeviceService) MicroServiceManager.getInstance().findServiceByInterface(AbsDeviceService.class.getName());
        if (deviceService != null) {
            deviceService.registerClientStatusListener(deviceStatusListener, groupStatusListener);
        }
        if (familyService != null) {
            dataManager.setCurrentHomeId(familyService.getCurrentHomeId());
        }
        // Stored before any list build so the first tiles already use the Bluetooth state.
        dataManager.setBLEStatus(isBLEEnable(), hasLocationPermission());
    }

    private boolean hasLocationPermission() {
        // A null permissionUtils counts as no permission, which makes sendListUpdated post 9092
        // when a Bluetooth device is listed.
        return permissionUtils != null && permissionUtils.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    private HomeBean getCurrentHomeBean() {
        // Reads the SDK's local cache only. The result is null when that home is not cached.
        return TuyaHomeSdk.getDataInstance().getHomeBean(dataManager.getCurrentHomeId());
    }

    @Override
    public long getCurrentCacheFamilyId() {
        return dataManager.getCurrentHomeId();
    }

    @Override
    public void shiftFamily(long homeId) {
        // setCurrentHomeId drops the parse cache when the id differs, so the new home's data
        // points are parsed afresh.
        dataManager.setCurrentHomeId(homeId);
        requestData();
    }

    @Override
    public boolean isInCurrentFamilyAdmin() {
        HomeBean homeBean = getCurrentHomeBean();
        return homeBean != null && homeBean.isAdmin();
    }

    @Override
    public int getCurrentFamilyRole() {
        HomeBean homeBean = getCurrentHomeBean();
        // -1 stands for a home that is not in the cache.
        return homeBean == null ? -1 : homeBean.getRole();
    }

    @Override
    public void setDestroyDataManagerWhenDetach(boolean destroy) {
        destroyDataManagerWhenDetach = destroy;
    }

    @Override
    public void requestConfig() {
        // The home's camera preview switch and threshold (9097: the presenter stores them)
        ApiParams params = new ApiParams("tuya.m.app.home.config.get", "1.0");
        // The gid is the home current at call time; a later switch does not change this request.
        params.setGid(dataManager.getCurrentHomeId());
        new Business().asyncRequest(params, ConfigBean.class, new Business.ResultListener<ConfigBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ConfigBean bean, String apiName) {
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ConfigBean bean, String apiName) {
                mHandler.sendMessage(MessageFactory.createMessage(9097, bean));
            }
        });
    }

    @Override
    public void requestDataFirstLoad() {
        // A zero id from the service leaves the manager's earlier id in place, and requestData
        // then decides on that one.
        if (familyService != null && familyService.getCurrentHomeId() != 0) {
            dataManager.setCurrentHomeId(familyService.getCurrentHomeId());
        }
        requestData();
    }

    @Override
    public void requestData() {
        final long homeId = dataManager.getCurrentHomeId();
        // Zero means no home is chosen. The presenter gets 9093 with a fixed Result instead of a
        // load.
        if (homeId == 0) {
            mHandler.sendMessage(MessageFactory.createMessage(9093, new Result("11100123", "no home")));
            return;
        }
        // Example: call A starts a fetch; call B arrives before A's callback, sets the flag and
        // returns. After A ends, costAUpdateRequest(id) returns id once, then -1.
        if (loading) {
            updatePending = true;
            return;
        }
        loading = true;
        TuyaHomeSdk.newHomeInstance(homeId).getHomeDetail(new ITuyaHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
                loading = false;
                // If the home was switched while this fetch ran, the old home's result builds no
                // list and no 9091 is sent.
                if (homeId == dataManager.getCurrentHomeId()) {
                    sendListUpdated(homeId);
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                loading = false;
                mHandler.sendMessage(MessageFactory.createMessage(9093, new Result(errorCode, errorMsg)));
            }
        });
    }

    private void sendListUpdated(long homeId) {
        // Rebuilds and stores the tiles in the manager. 9091 carries only the home id, so the view
        // reads the list through getHomeUIBeanList.
        List<HomeItemUIBean> list = dataManager.updateUIBeanList();
        mHandler.sendMessage(MessageFactory.createMessage(9091, Long.valueOf(homeId)));
        // Without fine location, the first Bluetooth device found posts 9092. The break keeps it
        // to one message per rebuild.
        if (!hasLocationPermission()) {
            for (HomeItemUIBean item : list) {
                Object data = dataManager.getOriginalDataByUIId(item.getId());
                if (data instanceof DeviceBean && ((DeviceBean) data).isBluetooth()) {
                    mHandler.sendEmptyMessage(9092);
                    break;
                }
            }
        }
    }

    @Override
    public void updateCacheData() {
        // With no home there is nothing to build, and no message is sent.
        if (dataManager.getCurrentHomeId() != 0) {
            sendListUpdated(dataManager.getCurrentHomeId());
        }
    }

    @Override
    public void getLocalDeviceList() {
        updateCacheData();
    }

    @Override
    public void requestWarnData() {
        dataManager.requestWarnData();
    }

    @Override
    public void requestAvailableFamilies() {
        TuyaHomeSdk.getHomeManagerInstance().queryHomeList(new ITuyaGetHomeListCallback() {
            @Override
            public void onSuccess(List<HomeBean> homeBeans) {
                HomeBean current = getCurrentHomeBean();
                // Both answers are computed against the cached current home, which may be null.
                mHandler.sendMessage(MessageFactory.createMessage(9094, FamilyHomeUtils.showHomeFuncManager(mContext, homeBeans, current)));
                mHandler.sendMessage(MessageFactory.createMessage(9095, FamilyHomeUtils.isFamilyInfoCompleted(mContext, current)));
            }

            @Override
            public void onError(String errorCode, String error) {
            }
        });
    }

    @Override
    public boolean isBLEEnable() {
        // getDefaultAdapter returns null on hardware without Bluetooth, which counts as disabled.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    @Override
    public void updateBLEStatus(boolean enable, boolean permissionAllowed) {
        dataManager.setBLEStatus(enable, permissionAllowed);
        // Rebuilds so the tiles' Bluetooth online status reflects the new state.
        updateCacheData();
    }

    @Override
    public List<HomeItemUIBean> getHomeUIBeanList() {
        return dataManager.getUIBeanList();
    }

    @Override
    public List<RoomUIBean> getRoomUIBeanList() {
        return dataManager.getRoomUIBeanList();
    }

    @Override
    public Style getCurrentStyle() {
        // A stored 1 means TYPE_MANY. Any other value, including the default 0 when nothing is
        // stored, means TYPE_FEW.
        return StorageHelper.getIntValue("homepage_style", 0) == 1 ? Style.TYPE_MANY : Style.TYPE_FEW;
    }

    @Override
    public void shiftStyle() {
        // Writes the opposite of the current style (FEW→1, MANY→0), then rebuilds so the view
        // picks it up.
        StorageHelper.setIntValue("homepage_style", getCurrentStyle() == Style.TYPE_FEW ? 1 : 0);
        updateCacheData();
    }

    /**
     * -1 when no load is waiting; else the home to load again (a request came while one ran).
     */
    @Override
    public long costAUpdateRequest(long homeId) {
        // A one-shot flag: the first call after a deferred request returns homeId and clears the
        // flag, and every later call returns -1.
        if (updatePending) {
            updatePending = false;
            return homeId;
        }
        return -1;
    }

    @Override
    public Object getClickData(HomeItemUIBean uiBean) {
        return uiBean == null ? null : dataManager.getClickData(uiBean.getId());
    }

    @Override
    public void updateShownData(List<HomeItemUIBean> list, HomeItemUIBean uiBean, boolean showAll) {
        // Marks the matching tile in the manager's current list. The flag lasts until the next
        // rebuild, since updateUIBeanList creates new beans.
        for (HomeItemUIBean item : dataManager.getUIBeanList()) {
            if (item.getId().equals(uiBean.getId())) {
                item.setShowAllSubItems(showAll);
            }
        }
        // Also set on the passed bean, in case it is not the same object as the manager's tile.
        uiBean.setShowAllSubItems(showAll);
        // Posts 9091 without rebuilding, so the view redraws from the list that now holds the
        // flag.
        mHandler.sendMessage(MessageFactory.createMessage(9091, Long.valueOf(dataManager.getCurrentHomeId())));
    }

    @Override
    public void onDestroy() {
        // Unhooked first so device changes no longer trigger rebuilds after destroy.
        if (deviceService != null) {
            deviceService.unregisterClientStatusListener(deviceStatusListener, groupStatusListener);
        }
        if (destroyDataManagerWhenDetach) {
            dataManager.onDestroy();
        }
    }
}
