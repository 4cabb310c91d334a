/*
 * Sets up the discover tab. It builds the indicator from the shared tab config with a localized
 * title and separate unselected and selected icons, and supplies a new DiscoverFragment each time
 * getFragment is called.
 */
package com.tuya.smart.light.discover;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.tuya.smart.api.tab.BaseTabWidget;
import com.tuya.smart.api.tab.bar.ITabItemUi;
import com.tuya.smart.tab.TuyaTabConfig;

public class DiscoverTab extends BaseTabWidget {

    @Override
    public View getIndicatorView(Context context) {
        ITabItemUi tabItem = TuyaTabConfig.getInstance().makeTabItem(context);
        tabItem.setTitle(context.getResources().getString(R.string.ty_home_nav_discover));
        tabItem.setIconDrawable(R.drawable.discover_unselected, R.drawable.discover_selected);
        return tabItem.getContentView();
    }

    @Override
    public Fragment getFragment() {
        return DiscoverFragment.newInstance();
    }
}
