package com.tuya.smart.api.tab.bar;

import android.content.Context;

import com.tuya.smart.api.service.MicroService;

/**
 * Lets a module give the tab bar its own items, style ("icon_style" or mixed) and nav bar.
 */
public abstract class AbsTabStyleService extends MicroService {
    public abstract INavBar getNavBar();

    public abstract ITabItemUi getTabItemUi(Context context);

    public abstract String getTabStyle();
}
