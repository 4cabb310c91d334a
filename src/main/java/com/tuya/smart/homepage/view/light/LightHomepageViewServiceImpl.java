/*
 * Home-page view service that builds the home tab's indicator and owns one
 * FamilyLightDeviceListFragment, passing tab enter, tab leave and page-switch events on to it. The
 * fragment is created in the constructor and dropped by onDestroy. getHomepageFragment creates it
 * again when needed, so every other call has to cope with a null fragment. It also keeps a list of
 * sort listeners that onMoveSortDevice notifies in registration order.
 */
package com.tuya.smart.homepage.view.light;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.tuya.smart.api.tab.bar.ITabItemUi;
import com.tuya.smart.homepage.view.api.AbsHomePageViewService;
import com.tuya.smart.homepage.view.api.IHomeListView;
import com.tuya.smart.homepage.view.bean.DeviceMoveSortListener;
import com.tuya.smart.homepage.view.light.fragment.FamilyLightDeviceListFragment;
import com.tuya.smart.tab.TabUtils;
import com.tuya.smart.tab.TuyaTabConfig;

import java.util.ArrayList;
import java.util.List;

public class LightHomepageViewServiceImpl extends AbsHomePageViewService {

    private FamilyLightDeviceListFragment fragment;

    /**
     * Holds no duplicates, because registerOnSortListener skips a listener that is already present
     * by equals.
     */
    private List<DeviceMoveSortListener> sortListeners;

    public LightHomepageViewServiceImpl() {
        fragment = FamilyLightDeviceListFragment.newInstance();
        sortListeners = new ArrayList<>();
    }

    @Override
    public View getIndicatorView(Context context) {
        ITabItemUi item = TuyaTabConfig.getInstance().makeTabItem(context);
        item.setTitle(R.string.ty_light_lamp);
        // A configured custom "home" drawable wins. Otherwise a two-state icon is built from the
        // unselected and selected tab drawables.
        Drawable drawable = TuyaTabConfig.getInstance().getCustomDrawable(context,"home");
        if(drawable != null){
            item.setIconDrawable(drawable);
        }else{
            item.setIconDrawable(TabUtils.makeTabDrawable(context, R.drawable.homepage_tab_home_unchoose, R.drawable.homepage_tab_home_choose));
        }
        return item.getContentView();
    }

    @Override
    public Fragment getHomepageFragment() {
        // After onDestroy (a logout), the next home screen gets a new fragment, kept as the one.
        if (fragment == null) {
            fragment = FamilyLightDeviceListFragment.newInstance();
        }
        return fragment;
    }

    @Override
    public IHomeListView getFamilyHomeListFragmentView() {
        // Returns null once onDestroy has run, until the next home screen asks for its page.
        return fragment;
    }

    @Override
    public void onDestroy() {
        fragment = null;
    }

    @Override
    public void onTabEnter() {
        // The base-class handling runs before the fragment is told.
        super.onTabEnter();
        if (fragment != null) {
            fragment.onTabEnter();
        }
    }

    @Override
    public void onTabLeave() {
        super.onTabLeave();
        if (fragment != null) {
            fragment.onTabLeave();
        }
    }

    @Override
    public void onPageSwitch(int position) {
        // Page switches that arrive while the fragment is null are dropped, not queued.
        if(fragment != null){
            fragment.onPageSwitch(position);
        }
    }

    @Override
    public void onMoveSortDevice() {
        // Listeners must not register or unregister from inside onMoveSortListener, because this
        // loop walks the live list.
        for (DeviceMoveSortListener sortListener : sortListeners) {
            sortListener.onMoveSortListener();
        }
    }

    @Override
    public void registerOnSortListener(DeviceMoveSortListener DeviceMoveSortListener) {
        if (!sortListeners.contains(DeviceMoveSortListener)) {
            sortListeners.add(DeviceMoveSortListener);
        }
    }

    @Override
    public void unRegisterOnSortListener(DeviceMoveSortListener DeviceMoveSortListener) {
        // Removing a listener that is not registered changes nothing.
        sortListeners.remove(DeviceMoveSortListener);
    }
}
