/*
 * Builds the schedule tab for the tab bar. It returns an indicator view styled from the shared tab
 * configuration under the key "schedule". It also supplies the schedule list fragment as the tab's
 * page.
 */
package com.tuya.smart.scene.schedule;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.tuya.smart.api.tab.ITabGetter;
import com.tuya.smart.api.tab.bar.ITabItemUi;
import com.tuya.smart.scene.schedule.main.fragment.ScheduleListFragment;
import com.tuya.smart.tab.TuyaTabConfig;

public class ScheduleTabGetter implements ITabGetter {
    @Override
    public View getIndicatorView(Context context) {
        ITabItemUi tabItem = TuyaTabConfig.getInstance().makeTabItem(context);

        String title = TuyaTabConfig.getInstance().getTitle(context, "schedule");
        // A configured title wins. When it is null or empty, the built-in string resource is used.
        tabItem.setTitle(TextUtils.isEmpty(title) ? context.getString(R.string.ty_schedule_tab_title) : title);
        Drawable customDrawable = TuyaTabConfig.getInstance().getCustomDrawable(context, "schedule");
        // A custom drawable serves as the only icon. Without one, separate resources are set for
        // the normal and selected states.
        if (customDrawable != null) {
            tabItem.setIconDrawable(customDrawable);
        } else {
            tabItem.setIconDrawable(R.drawable.ty_tabbar_schedule_normal, R.drawable.ty_tabbar_schedule_select);
        }
        return tabItem.getContentView();
    }

    @Override
    public Fragment getFragment() {
        // Each call creates a new fragment instance.
        return ScheduleListFragment.newInstance();
    }
}
