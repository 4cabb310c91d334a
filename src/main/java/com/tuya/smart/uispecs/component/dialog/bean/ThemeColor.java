/*
 * Theme options, each carrying a color resource id; DEFAULT carries -1 instead of a resource.
 */
package com.tuya.smart.uispecs.component.dialog.bean;

import com.tuya.smart.uispecs.R;

public enum ThemeColor {
    DEFAULT(-1),BLACK_VIEW_PAGER(R.color.uispecs_lighting_view_pager_bg_color);

    ThemeColor(int res) {
        this.res = res;
    }

    public int getResId() {
        return res;
    }

    int res;
}
