/*
 * Configures the inherited device-list manager for the shared family device screen by giving it
 * the layout, view pager id and tab strip id; all other behaviour comes from BaseDevListManager.
 */
package com.tuya.smart.sharedevice.utils;

import android.app.Activity;

import com.tuya.smart.sharedevice.R;

import unnamed.BaseDevListManager;

public class ShareDevListManager extends BaseDevListManager {
    public ShareDevListManager(Activity activity) {
        super(activity);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.sharedevice_layout_share_family_dev_list;
    }


    @Override
    public int getViewPagerId() {
        return R.id.viewpager;
    }

    @Override
    public int getTabStripId() {
        return R.id.pager_sliding_tab;
    }

}
