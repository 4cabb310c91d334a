package com.tuya.smart.api.tab;

import android.view.View;

/**
 * A tab that may take its own clicks: onTabClick returning true stops the page switch.
 */
public abstract class BaseTabWidget implements ITabGetter {
    public boolean onTabClick(View view) {
        return false;
    }
}
