/*
 * Builds the bottom-tab indicator for the management screen, using the shared tab configuration to
 * make an item with a title and two icon drawables, and supplies a new ManageFragment as the tab
 * content on each getFragment call.
 */
package com.tuya.smart.light.manage;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.tuya.smart.api.tab.BaseTabWidget;
import com.tuya.smart.api.tab.bar.ITabItemUi;
import com.tuya.smart.tab.TuyaTabConfig;

public class ManageTab extends BaseTabWidget {
    @Override
    public View getIndicatorView(Context context) {
        ITabItemUi itemUi = TuyaTabConfig.getInstance().makeTabItem(context);
        itemUi.setTitle(R.string.ty_place_nav_title);
        itemUi.setIconDrawable(
                R.drawable.manage_tab_manage_unchoose,
                R.drawable.manage_tab_manage_choose
        );
        return itemUi.getContentView();
    }

    @Override
    public Fragment getFragment() {
        return ManageFragment.newInstance();
    }

}
