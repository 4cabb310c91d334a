package com.tuya.smart.tab.widget;

import android.content.Context;
import android.view.View;

/**
 * The "icon_style" tab item: the icon alone; the title only describes it.
 */
public class IconTabItemView extends MixedTabItemView {

    public IconTabItemView(Context context) {
        super(context);
        titleView.setVisibility(View.GONE);
    }
}
