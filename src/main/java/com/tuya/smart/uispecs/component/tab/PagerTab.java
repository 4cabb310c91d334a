/*
 * Draws a horizontally scrolling strip holding one TextView per page of a ViewPager's adapter,
 * titled by the page titles. setViewPager stores the pager, listens for page changes and builds
 * the tabs; updateIndicator rebuilds them from the adapter whenever asked. select is the one place
 * that marks a tab selected, recolours every tab and scrolls the chosen one into view. It is
 * reached both from page swipes and, through setCurrentItem, from tab taps. Until setViewPager is
 * called the strip stays empty.
 */
package com.tuya.smart.uispecs.component.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.uispecs.R;

import androidx.core.content.ContextCompat;

/**
 * A row of tabs, one per page of a ViewPager, titled by the adapter's page titles. The current
 * page's tab is selected; tapping a tab shows its page.
 */
public class PagerTab extends HorizontalScrollView {
    /**
     * The scroll view's single child; the child at index i is the tab for page i.
     */
    private final LinearLayout tabs;
    /**
     * Null until setViewPager; updateIndicator shows no tabs while it is null or has no adapter.
     */
    private ViewPager viewPager;

    public PagerTab(Context context) {
        this(context, null);
    }

    public PagerTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabs = new LinearLayout(context);
        tabs.setOrientation(LinearLayout.HORIZONTAL);
        // Wrap-content width lets the row grow wider than this view, which is what makes it
        // scroll.
        addView(tabs, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        // Keeps the selected tab in step with swipes; the listener stays registered on the pager.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        // Builds the tabs immediately and selects the pager's current page.
        updateIndicator();
    }

    /**
     * Rebuilds the tabs from the adapter (after its pages changed).
     */
    public void updateIndicator() {
        // Cleared first, so a missing pager or adapter leaves an empty strip rather than stale
        // tabs.
        tabs.removeAllViews();
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        PagerAdapter adapter = viewPager.getAdapter();
        // 12 dp converted to pixels; at a display density of 2.0 this gives 24 px on each side.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        for (int i = 0; i < adapter.getCount(); i++) {
            // Final copy of the loop index for the click listener.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            // Every tab starts in the unselected colour; the select call after the loop recolours
            // the current one.
            tab.setTextColor(ContextCompat.getColor(getContext(), R.color.uispecs_text_color_title_second));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewTrackerAgent.onClick(v);
                    // setCurrentItem makes the pager fire onPageSelected, which runs select, so
                    // the tab is not marked here.
                    viewPager.setCurrentItem(position);
                }
            });
            // Runs after the default text, gravity, padding and colour are set, so a subclass can
            // override them; select will still reset the colour.
            styleTab(tab);
            tabs.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        // Needed because every rebuilt tab starts unselected.
        select(viewPager.getCurrentItem());
    }

    /**
     * Lets a subclass style each tab as it is made.
     */
    protected void styleTab(TextView tab) {
    }

    /**
     * The tab of the page on screen, or null when there are no tabs.
     */
    protected TextView getSelectedTab() {
        // Returns the first selected child; select leaves at most one selected.
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (tabs.getChildAt(i).isSelected()) {
                return (TextView) tabs.getChildAt(i);
            }
        }
        return null;
    }

    private void select(int position) {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView tab = (TextView) tabs.getChildAt(i);
            // A position outside the tab range, such as -1, leaves every tab unselected.
            tab.setSelected(i == position);
            tab.setTextColor(ContextCompat.getColor(getContext(), i == position
                    ? R.color.uispecs_text_color_title : R.color.uispecs_text_color_title_second));
        }
        // Skips scrolling for an out-of-range position, for example when there are no tabs.
        if (position >= 0 && position < tabs.getChildCount()) {
            // Scrolls so the chosen tab's left edge lines up with the strip's left edge.
            smoothScrollTo(tabs.getChildAt(position).getLeft(), 0);
        }
        invalidate();
    }
}
