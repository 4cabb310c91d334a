/*
 * Builds the room-tab view for the panel device list. It inflates a layout, finds a paging view
 * and a tab strip, and styles the tabs; later it binds them to a room pager adapter. The layout
 * and view ids come from overridable getters that the constructor calls, so a subclass can swap
 * layouts, but its overrides run before the subclass's own fields are set. The activity is held
 * weakly and cleared in onDestroy.
 */
package com.tuya.smart.panel.base.activity;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.tuya.smart.panel.R;
import com.tuya.smart.uispecs.component.PagerSlidingTabStrip;
import com.tuya.smart.uispecs.component.ScrollViewPager;

import java.lang.ref.WeakReference;

import unnamed.RoomPagerAdapter;

public class PanelDevListManager {

    protected View contentView;
    private WeakReference<Activity> activityRef;
    private ScrollViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;

    public PanelDevListManager(Activity activity) {
        activityRef = new WeakReference<>(activity);
        contentView = LayoutInflater.from(activityRef.get()).inflate(getLayoutRes(), null);
        viewPager = (ScrollViewPager) contentView.findViewById(getViewPagerId());
        // Keeps up to four pages on each side alive, so switching between nearby rooms does not
        // rebuild their lists.
        viewPager.setOffscreenPageLimit(4);
        tabStrip = (PagerSlidingTabStrip) contentView.findViewById(getTabStripId());
        tabStrip.setAllCaps(false);
        tabStrip.setTabIndicatorWidthFollowText(true);
        tabStrip.setAllTabTextBold(true);

    }

    public void onDestroy() {
        if (activityRef != null) {
            activityRef.clear();
            activityRef = null;
        }
    }

    public View getContentView() {
        return contentView;
    }

    public void setRoomViewPagerAdapter(RoomPagerAdapter adapter) {
        viewPager.setAdapter(adapter);
        // The strip is attached only after the adapter is set, because it builds its tabs from the
        // pager's pages. The view then jumps to the first room.
        tabStrip.setViewPager(viewPager);
        setCurrentItemFirst();
    }

    public void notifyRoomDataChanged() {
        tabStrip.notifyDataSetChanged();
    }

    public int getCurItemIndex() {
        return viewPager.getCurrentItem();
    }

    public void setCurrentItemFirst() {
        viewPager.setCurrentItem(0);
    }

    protected int getLayoutRes() {
        return R.layout.panel_activity_family_dev_list;
    }

    protected int getViewPagerId() {
        return R.id.viewpager;
    }

    protected int getTabStripId() {
        return R.id.pager_sliding_tab;
    }
}
