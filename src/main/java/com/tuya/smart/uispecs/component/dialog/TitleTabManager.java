/*
 * Builds a dialog title area that holds a PagerTab linked to a given ViewPager, so the tabs follow
 * its pages.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.content.Context;

import androidx.viewpager.widget.ViewPager;

import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.tab.PagerTab;

/**
 * Tab的标题场景的默认UI
 */
public class TitleTabManager extends ITitleManager {


    private ViewPager viewPager;

    public TitleTabManager(Context context, ViewPager viewPager, int height, boolean isBlack) {
        // isBlack selects the colorful layout instead of the plain one.
        super(context, isBlack?R.layout.uispecs_layout_family_dialog_title_pagertab_colorful:R.layout.uispecs_layout_family_dialog_title_pagertab);

        this.viewPager = viewPager;
        // This runs after viewPager is stored because the binding reads it.
        bindPagerTab();
    }

    private void bindPagerTab() {
        PagerTab pagerTab = contentView.findViewById(R.id.pagertab);
        pagerTab.setViewPager(viewPager);
    }

}
