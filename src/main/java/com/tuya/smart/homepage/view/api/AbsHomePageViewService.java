package com.tuya.smart.homepage.view.api;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.tuya.smart.api.service.MicroService;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.api.tab.ITabChangeListener;
import com.tuya.smart.api.tab.ITabGetter;
import com.tuya.smart.homepage.view.bean.DeviceMoveSortListener;

/**
 * The home tab: its tab bar item, its page (the home list), tab enter/leave, switching the room
 * page, and the device-sort broadcast. As the tab getter that tab_config.json names, it shows the
 * page of the registered service, so that the service's callers reach the page on screen.
 */
public abstract class AbsHomePageViewService extends MicroService implements ITabGetter, ITabChangeListener {
    public abstract View getIndicatorView(Context context);

    public abstract Fragment getHomepageFragment();

    public abstract IHomeListView getFamilyHomeListFragmentView();

    public void onTabEnter() {
    }

    public void onTabLeave() {
    }

    private AbsHomePageViewService registered() {
        AbsHomePageViewService service = MicroServiceManager.getInstance().findServiceByInterface(AbsHomePageViewService.class.getName());
        return service != null ? service : this;
    }

    @Override
    public Fragment getFragment() {
        return registered().getHomepageFragment();
    }

    @Override
    public void onEnter() {
        registered().onTabEnter();
    }

    @Override
    public void onLeave() {
        registered().onTabLeave();
    }

    public abstract void onPageSwitch(int position);

    public abstract void onMoveSortDevice();

    public abstract void registerOnSortListener(DeviceMoveSortListener listener);

    public abstract void unRegisterOnSortListener(DeviceMoveSortListener listener);
}
