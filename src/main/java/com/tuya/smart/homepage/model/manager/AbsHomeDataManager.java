/*
 * Base of a tile source over one kind of original bean. A subclass supplies the beans and the
 * per-field accessors, and generateUIBeans maps each bean through them into a HomeItemUIBean. init
 * hands in the current-home provider, the Bluetooth helper and the shared parse cache;
 * FamilyHomeDataManager calls it in its constructor. The fields stay null until then.
 */
package com.tuya.smart.homepage.model.manager;

import android.text.TextUtils;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.commonbiz.bean.IClientParseBean;
import com.tuya.smart.commonbiz.bean.IDpParseBean;
import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.homepage.R;
import com.tuya.smart.homepage.view.bean.BleOnlineStatus;
import com.tuya.smart.homepage.view.bean.ClientDpUiBean;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;

import java.util.ArrayList;
import java.util.List;

/**
 * One source of home list items (devices or groups): reads its original beans from the current
 * home's cache and turns each legal, shown bean into a HomeItemUIBean. FamilyHomeDataManager gives
 * it the current home, the Bluetooth state and the shared parse cache.
 */
public abstract class AbsHomeDataManager<T> {

    /**
     * Supplies the home whose cache the source reads.
     */
    interface HomeIdProvider {
        long getCurrentHomeId();
    }

    /**
     * Gives a source the current home's SDK handle and the Bluetooth switch and permission state.
     */
    interface HomeHelper {
        ITuyaHome getCurrentTuyaHome();

        boolean isBLEOpen();

        boolean isBLEPermissionAllowed();
    }

    protected HomeIdProvider homeIdProvider;
    protected HomeHelper homeHelper;
    protected ParseDataManager parseDataManager;

    /**
     * Package-private, so only code in this package wires a source.
     */
    void init(HomeIdProvider homeIdProvider, HomeHelper homeHelper, ParseDataManager parseDataManager) {
        this.homeIdProvider = homeIdProvider;
        this.homeHelper = homeHelper;
        this.parseDataManager = parseDataManager;
    }

    public abstract List<T> getOriginalDataList();

    public abstract T getOriginalDataById(Object clientId);

    public abstract String generateUIBeanID(T item);

    public abstract List<String> generateIdList();

    public abstract T getClickOriginalData(String clientId);

    public abstract boolean isThisID(String clientId);

    public abstract Object parseClientId(String clientId);

    public abstract String getClientId(T item);

    protected abstract long getErrorCode(T item);

    protected abstract String getIconUrl(T item);

    protected abstract int getDisplayOrder(T item);

    protected abstract int getHomeDisplayOrder(T item);

    protected abstract boolean isShare(T item);

    protected abstract String getName(T item);

    protected abstract long getTime(T item);

    protected abstract void updateRoomBelong(HomeItemUIBean uiBean, T item);

    protected abstract IClientParseBean buildParseBean(T item);

    protected abstract void applyParseBean(T item, IClientParseBean parseBean, HomeItemUIBean uiBean);

    protected abstract IClientParseBean getDeviceParse(T item);

    protected abstract boolean isHidden(T item);

    protected abstract boolean isBleMesh(T item);

    protected abstract boolean isDataLegal(T item);

    protected abstract String getCategory(T item);

    protected abstract long getBelongGroupId(T item);

    protected abstract BleOnlineStatus getOnlineStatus(T item);

    protected abstract boolean isDeviceOnline(T item);

    protected abstract boolean isUpgrading(T item);

    /**
     * The tiles of this source, in the cache's order; beans that are not legal or are hidden are left out.
     */
    public List<HomeItemUIBean> generateUIBeans() {
        List<HomeItemUIBean> list = new ArrayList<>();
        // Keeps the cache's order. Sorting by home display order happens in FamilyHomeDataManager.
        for (T item : getOriginalDataList()) {
            // isDataLegal is checked first, so isHidden never sees an illegal bean.
            if (!isDataLegal(item) || isHidden(item)) {
                continue;
            }
            HomeItemUIBean uiBean = new HomeItemUIBean();
            uiBean.setId(generateUIBeanID(item));
            uiBean.setName(getName(item));
            uiBean.setIconUrl(getIconUrl(item));
            uiBean.setCategory(getCategory(item));
            uiBean.setShared(isShare(item));
            uiBean.setOnline(isDeviceOnline(item));
            uiBean.setUpgrading(isUpgrading(item));
            uiBean.setBleOnlineStatus(getOnlineStatus(item));
            uiBean.setHomeDisplayOrder(getHomeDisplayOrder(item));
            uiBean.setTime(getTime(item));
            updateRoomBelong(uiBean, item);
            // Each rebuild asks buildParseBean for the bean's parse data and hands it straight to
            // applyParseBean.
            applyParseBean(item, buildParseBean(item), uiBean);
            // Runs last because updateStatusTip reads the online flag set a few lines above.
            updateStatusTip(item, uiBean);
            list.add(uiBean);
        }
        return list;
    }

    /**
     * The main switch's state (1 on, 2 off, 0 none).
     */
    protected void applyClientData(IClientParseBean parseBean, HomeItemUIBean uiBean) {
        // A null parse bean or one without a switch data point yields 0.
        IDpParseBean switchBean = parseBean == null ? null : parseBean.getSwitchDpParseBean();
        if (switchBean == null) {
            uiBean.setSwitchStatus(0);
        } else {
            // Only a Boolean TRUE counts as on. A null value or a string "true" yields 2, off.
            uiBean.setSwitchStatus(Boolean.TRUE.equals(switchBean.getCurDpValue()) ? 1 : 2);
        }
    }

    /**
     * The other data points, as the tile's shortcuts.
     */
    protected void applyClientExtra(IClientParseBean parseBean, HomeItemUIBean uiBean) {
        // Cleared first so a repeated apply on the same bean does not pile up duplicate shortcuts.
        uiBean.getDpList().clear();
        if (parseBean == null) {
            return;
        }
        IDpParseBean switchBean = parseBean.getSwitchDpParseBean();
        for (IDpParseBean dp : parseBean.getDpParseBeanList()) {
            // Skips the switch data point. Example: points 1 (switch), 2 and 3 give shortcuts 2
            // and 3.
            if (switchBean != null && TextUtils.equals(switchBean.getDpId(), dp.getDpId())) {
                continue;
            }
            ClientDpUiBean dpUiBean = new ClientDpUiBean();
            dpUiBean.setId(dp.getDpId());
            // The parent id ties each shortcut back to its tile.
            dpUiBean.setParentId(uiBean.getId());
            uiBean.getDpList().add(dpUiBean);
        }
    }

    /**
     * By default the tip is hidden exactly when the bean is online.
     */
    protected boolean isStatusTipHidden(T item) {
        return isDeviceOnline(item);
    }

    protected void updateStatusTip(T item, HomeItemUIBean uiBean) {
        // Online tiles get an empty tip; offline ones get the localized offline text, read through
        // the application context.
        uiBean.setStatusTip(uiBean.isOnline() ? "" : MicroContext.getApplication().getString(R.string.homepage_device_offline));
    }
}
