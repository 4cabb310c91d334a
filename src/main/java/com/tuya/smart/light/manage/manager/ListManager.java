/*
 * Wraps a root view that holds a ScrollViewPager and a PagerTab, each found by an id that the
 * subclass supplies through getViewPagerId and getPagerTabId. Setting an adapter binds the tab
 * strip to the pager and returns to page 0. Later data changes only refresh the tab indicator.
 * Other helpers report the current page, clear the pager's child views, and show or hide either
 * the whole root or just the tab strip.
 */
package com.tuya.smart.light.manage.manager;

import androidx.viewpager.widget.ViewPager;
import android.view.View;

import com.tuya.smart.uispecs.component.ScrollViewPager;
import com.tuya.smart.uispecs.component.tab.PagerTab;
import com.tuya.smart.utils.ViewUtils;

import unnamed.RoomPagerAdapter;

public abstract class ListManager {

    protected View rootView;

    private ScrollViewPager viewPager;

    private PagerTab pagerTab;

    public ListManager(View rootView) {
        this.rootView = rootView;

        // The abstract id getters run here, inside the superclass constructor, before any subclass
        // field is initialised, so overrides must return constants and not read subclass state.
        this.viewPager = (ScrollViewPager) this.rootView.findViewById(getViewPagerId());
        this.pagerTab = (PagerTab) this.rootView.findViewById(getPagerTabId());

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    public View getContentView() {
        return rootView;
    }

    /**
     * The tab strip is bound only after the adapter is set, and the pager is then reset to the
     * first page.
     */
    public void setRoomViewPagerAdapter(RoomPagerAdapter adapter) {
        viewPager.setAdapter(adapter);
        pagerTab.setViewPager(viewPager);
        setCurrentItemFirst();
    }

    public void cleanViewCache(){
        viewPager.removeAllViews();
    }

    /**
     * Only the tab indicator is refreshed here; the adapter itself is not notified.
     */
    public void notifyRoomDataChanged() {
        pagerTab.updateIndicator();
    }

    public int getCurItemIndex() {
        return viewPager.getCurrentItem();
    }

    public void setCurrentItemFirst(){
        viewPager.setCurrentItem(0);
    }

    /**
     * Any value other than View.VISIBLE, including View.INVISIBLE, makes the root gone rather than
     * invisible.
     */
    public void setVisible(int visible){
        if(visible == View.VISIBLE){
            ViewUtils.setViewVisible(rootView);
        }else{
            ViewUtils.setViewGone(rootView);
        }
    }

    public void setPagerTabVisible(boolean bl) {
        // Does nothing when the tab view was not found in the root.
        if (this.pagerTab != null) {
            if (bl) {
                ViewUtils.setViewVisible(this.pagerTab);
            } else {
                ViewUtils.setViewGone(this.pagerTab);
            }
        }
    }

    protected abstract int getViewPagerId();

    protected abstract int getPagerTabId();

    public void onDestroy() {
    }
}
