/*
 * Switches ViewPager pages after swapping the pager's internal scroller for an XScroller via
 * reflection, so that jumps across more than one page can set that scroller's fast-scroll flag. If
 * the reflective swap fails, calls go straight to the pager.
 */
package com.tuya.smart.uispecs.component;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

public class MultiScrollManager implements IScrollManager{

    private ViewPager viewPager;
    private XScroller scroller;
    private boolean scrollerEnabled = false;

    public MultiScrollManager(ViewPager viewPager){
        scroller = new XScroller(viewPager.getContext());
        this.viewPager = viewPager;

        // replace the pager's private scroller so jump behaviour can be controlled
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(viewPager, scroller);
            scrollerEnabled = true;
        } catch (Exception e){
            scrollerEnabled = false;
        }
    }

    @Override
    public void setCurrentItem(int currentItem, boolean smoothScroll) {
        if (!scrollerEnabled) {
            viewPager.setCurrentItem(currentItem, smoothScroll);
            return;
        }
        // Example: from page 1 to page 4 the gap is 3, so the flag is set for the call and cleared
        // right after; moving from 1 to 2 clears it first.
        if (Math.abs(viewPager.getCurrentItem() - currentItem) > 1) {
            scroller.setFastScroll(true);
            viewPager.setCurrentItem(currentItem, smoothScroll);
            scroller.setFastScroll(false);
        } else {
            scroller.setFastScroll(false);
            viewPager.setCurrentItem(currentItem, smoothScroll);
        }
    }
}
