/*
 * Inflates a layout holding a swipeable room pager, binds it to an external tab indicator, and
 * tracks which room page the user last selected. Subclasses supply the layout and pager ids, and
 * the constructor inflates and wires the pager before any subclass field exists. Callers then set
 * an adapter, which binds the tab and jumps to the first page. After that they can toggle
 * visibility of the whole view or of the tab.
 */
package com.tuya.smart.homepage.view.light.manager;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.tuya.smart.homepage.utils.StatUtil;
import com.tuya.smart.homepage.view.light.adapter.BaseRoomDevAdapter;
import com.tuya.smart.uispecs.component.ScrollViewPager;
import com.tuya.smart.uispecs.component.tab.PagerTab;
import com.tuya.smart.utils.ViewUtils;

import java.lang.ref.WeakReference;

public abstract class FamilyDeviceListManager {
    protected View rootView;
    private ScrollViewPager viewPager;                            //左右滑动的page view
    protected PagerTab pagerTab;                                           //指示器
    /**
     * Held weakly so the manager does not keep the activity alive; it is read only once, during
     * inflation in the constructor, and cleared by onDestroy.
     */
    private WeakReference<Activity> activityRef;

    /**
     * Updated only by the pager's page-selected callback, so it stays 0 until a page selection is
     * reported.
     */
    private int currentRoomPosition;

    public void onDestroy(){
        if (activityRef != null) {
            activityRef.clear();
            activityRef = null;
        }
    }

    public int getCurrentRoomPosition(){
        return currentRoomPosition;
    }

    protected abstract int getLayoutId();
    protected abstract int getViewPagerId();

    public View getContentView() {
        return rootView;
    }

    /**
     * getLayoutId and getViewPagerId are called here, from the superclass constructor, before any
     * subclass field is assigned, so overrides must return constants rather than read subclass
     * state.
     */
    public FamilyDeviceListManager(Activity activity, PagerTab pagerTab) {

        activityRef = new WeakReference<>(activity);

        // Inflated without a parent, so the caller must attach the returned content view to a view
        // hierarchy itself.
        rootView = LayoutInflater.from(activityRef.get()).inflate(getLayoutId(), null);

        viewPager = rootView.findViewById(getViewPagerId());
        this.pagerTab = pagerTab;

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Records a statistics event before storing the new position.
                StatUtil.setStatEvent("4u8FFj1aelqnwLIfBsDts");
                currentRoomPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    public void setRoomViewPagerAdapter(BaseRoomDevAdapter pagerAdapter) {
        viewPager.setAdapter(pagerAdapter);
        // The tab is bound only after the adapter is set, so the indicator reads the new adapter's
        // pages.
        pagerTab.setViewPager(viewPager);
        setCurrentItemFirst();
    }

    public void switchPosition(int pos) {
        if(viewPager != null) {
            viewPager.setCurrentItem(pos);
        }
    }


    /**
     * 清除viewpager的缓存
     */

    public void cleanViewCache(){
        viewPager.removeAllViews();
    }

    public void notifyRoomDataChanged() {
        pagerTab.updateIndicator();
    }

    public int getCurItemIndex() {
        return viewPager.getCurrentItem();
    }

    /**
     * set the first room page selected
     */
    public void setCurrentItemFirst() {
        viewPager.setCurrentItem(0);
    }

    /**
     * Any value other than View.VISIBLE, including View.INVISIBLE, makes the root view gone.
     */
    public void setVisible(int visible) {
        if (visible == View.VISIBLE) {
            ViewUtils.setViewVisible(rootView);
        } else {
            ViewUtils.setViewGone(rootView);
        }
    }

    /**
     * 设置指示器的可见性
     */
    public void setPagerTabVisible(boolean visible) {
        if (pagerTab != null) {
            if (visible) {
                ViewUtils.setViewVisible(pagerTab);
            } else {
                ViewUtils.setViewGone(pagerTab);
            }
        }
    }
}
